// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

/**
 * One download as Fetch knows it. Listeners and Funcs get copies, so a value they hold does not
 * change under them.
 */
public class Download {
    private final int id;
    private final String url;
    private final String file;
    private final int group;
    private final long created;
    Status status = Status.NONE;
    /** Bytes saved so far, and the size in bytes, -1 while unknown. */
    long downloaded;
    long total = -1;

    Download(int id, String url, String file, int group, long created) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.group = group;
        this.created = created;
    }

    Download copy() {
        Download copy = new Download(id, url, file, group, created);
        copy.status = status;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** Path of the saved file. */
    public String getFile() {
        return file;
    }

    public int getGroup() {
        return group;
    }

    /** When it was enqueued, in milliseconds since the epoch. */
    public long getCreated() {
        return created;
    }

    public Status getStatus() {
        return status;
    }

    /** Percent done, 0 to 100, or -1 while the size is unknown. */
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", file=" + file + ", status=" + status + ", downloaded=" + downloaded
                + ", total=" + total + ")";
    }
}
