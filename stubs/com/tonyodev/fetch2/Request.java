// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

/**
 * What to download and where to save it. The id, which Fetch uses as the download id, is made
 * from the url and file given to the constructor.
 */
public class Request {
    private final int id;
    private final String url;
    private final String file;
    private int groupId;
    private EnqueueAction enqueueAction = EnqueueAction.REPLACE_EXISTING;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        // Fetch 2 uses url.hashCode() * 31 + file.hashCode(), giving other ids.
        this.id = (url + file).hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public EnqueueAction getEnqueueAction() {
        return enqueueAction;
    }

    public void setEnqueueAction(EnqueueAction enqueueAction) {
        this.enqueueAction = enqueueAction;
    }
}
