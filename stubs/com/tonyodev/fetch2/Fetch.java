// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Download client: each download is an HTTP GET into its file, run on background threads, at
 * most the configured number at once. Events, Funcs and the notification manager are called on
 * the main thread. Downloads are kept in memory only; pause stops the transfer and resume starts
 * it again from the beginning.
 */
public class Fetch {
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final List<DownloadBlock> NO_BLOCKS = Collections.emptyList();

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    /** Guarded by this; in enqueue order. */
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    /** The running or waiting transfer of each download; guarded by this. */
    private final Map<Integer, Job> jobs = new HashMap<>();

    /**
     * Makes Fetch instances.
     */
    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        executor = new ThreadPoolExecutor(configuration.concurrentLimit, configuration.concurrentLimit,
                60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "fetch-download");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Does nothing: this stand-in uses any network. */
    public Fetch setGlobalNetworkType(NetworkType networkType) {
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * Adds the download (id = request id) and queues it. onSuccess gets the request, or onError
     * gets REQUEST_WITH_ID_ALREADY_EXIST when that id is already known.
     */
    public synchronized Fetch enqueue(Request request, Func<Request> onSuccess, Func<Error> onError) {
        if (downloads.containsKey(request.getId())) {
            if (onError != null) {
                mainHandler.post(() -> onError.call(Error.REQUEST_WITH_ID_ALREADY_EXIST));
            }
            return this;
        }
        String file = request.getFile();
        if (request.getEnqueueAction() == EnqueueAction.INCREMENT_FILE_NAME) {
            file = freeFileName(file);
        }
        Download download = new Download(request.getId(), request.getUrl(), file, request.getGroupId(),
                System.currentTimeMillis());
        download.status = Status.ADDED;
        downloads.put(download.getId(), download);
        send(download, FetchListener::onAdded);
        download.status = Status.QUEUED;
        send(download, (listener, copy) -> listener.onQueued(copy, false));
        if (onSuccess != null) {
            mainHandler.post(() -> onSuccess.call(request));
        }
        start(download);
        return this;
    }

    /** Stops a queued or running download; otherwise does nothing. */
    public synchronized Fetch pause(int id) {
        Download download = downloads.get(id);
        if (download == null || (download.status != Status.QUEUED && download.status != Status.DOWNLOADING)) {
            return this;
        }
        stop(id);
        download.status = Status.PAUSED;
        send(download, FetchListener::onPaused);
        return this;
    }

    /** Starts a paused download again from the beginning; otherwise does nothing. */
    public synchronized Fetch resume(int id) {
        Download download = downloads.get(id);
        if (download == null || download.status != Status.PAUSED) {
            return this;
        }
        download.status = Status.QUEUED;
        send(download, FetchListener::onResumed);
        start(download);
        return this;
    }

    /**
     * Stops a download that is not yet finished and keeps its record as CANCELLED. A download
     * that is gone, completed or already cancelled is left alone, with no event.
     */
    public synchronized Fetch cancel(int id) {
        Download download = downloads.get(id);
        if (download == null || download.status == Status.CANCELLED || download.status == Status.COMPLETED) {
            return this;
        }
        stop(id);
        download.status = Status.CANCELLED;
        send(download, FetchListener::onCancelled);
        return this;
    }

    /** Starts a failed or cancelled download again; otherwise does nothing. */
    public synchronized Fetch retry(int id) {
        Download download = downloads.get(id);
        if (download == null || (download.status != Status.FAILED && download.status != Status.CANCELLED)) {
            return this;
        }
        download.status = Status.QUEUED;
        send(download, (listener, copy) -> listener.onQueued(copy, false));
        start(download);
        return this;
    }

    /**
     * Stops the download and forgets its record; the file stays. An unknown id does nothing and
     * sends no event.
     */
    public synchronized Fetch remove(int id) {
        Download download = downloads.remove(id);
        if (download == null) {
            return this;
        }
        stop(id);
        download.status = Status.REMOVED;
        send(download, FetchListener::onRemoved);
        return this;
    }

    /** Stops the client's threads; the client takes no more work. */
    public void close() {
        executor.shutdownNow();
    }

    /** Answers copies of the group's downloads, in enqueue order, on the main thread. */
    public synchronized Fetch getDownloadsInGroup(int groupId, Func<List<? extends Download>> func) {
        List<Download> group = new ArrayList<>();
        for (Download download : downloads.values()) {
            if (download.getGroup() == groupId) {
                group.add(download.copy());
            }
        }
        mainHandler.post(() -> func.call(group));
        return this;
    }

    /** The first of path, "name (1).ext", "name (2).ext" ... that does not exist. */
    private static String freeFileName(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + " (" + i + ")" + extension);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }

    private interface Event {
        void send(FetchListener listener, Download copy);
    }

    /** Posts the event with a copy of the download to the listeners and the notification manager. */
    private void send(Download download, Event event) {
        Download copy = download.copy();
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.send(listener, copy);
            }
            if (configuration.notificationManager != null) {
                configuration.notificationManager.postDownloadUpdate(copy);
            }
        });
    }

    private void start(Download download) {
        Job job = new Job(download);
        jobs.put(download.getId(), job);
        executor.execute(job);
    }

    private void stop(int id) {
        Job job = jobs.remove(id);
        if (job != null) {
            job.stopped = true;
            if (job.call != null) {
                job.call.cancel();
            }
        }
    }

    /**
     * One transfer of a download. Once stopped it changes nothing more; pause, cancel and remove
     * have already sent their event.
     */
    private final class Job implements Runnable {
        private final Download download;
        /** Written under the Fetch lock. */
        volatile boolean stopped;
        volatile Call call;

        Job(Download download) {
            this.download = download;
        }

        @Override
        public void run() {
            synchronized (Fetch.this) {
                if (stopped) {
                    return;
                }
                download.status = Status.DOWNLOADING;
                download.downloaded = 0;
                download.total = -1;
                // Always an empty block list with a total of 1, where the library reports the
                // blocks the download is split into.
                send(download, (listener, copy) -> listener.onStarted(copy, NO_BLOCKS, 1));
            }
            try {
                synchronized (Fetch.this) {
                    if (stopped) {
                        return;
                    }
                    call = configuration.httpDownloader.newCall(download.getUrl());
                }
                try (Response response = call.execute()) {
                    if (response.code() >= 400) {
                        fail(Error.REQUEST_NOT_SUCCESSFUL, null);
                        return;
                    }
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    synchronized (Fetch.this) {
                        download.total = total;
                    }
                    File file = new File(download.getFile());
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long startTime = System.currentTimeMillis();
                    long lastProgress = startTime;
                    long downloaded = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while (!stopped && (read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            downloaded += read;
                            long now = System.currentTimeMillis();
                            if (now - lastProgress >= PROGRESS_INTERVAL_MS) {
                                lastProgress = now;
                                progress(downloaded, now - startTime);
                            }
                        }
                    }
                    synchronized (Fetch.this) {
                        if (stopped) {
                            return;
                        }
                        jobs.remove(download.getId());
                        download.downloaded = downloaded;
                        if (download.total < 0) {
                            download.total = downloaded;
                        }
                        download.status = Status.COMPLETED;
                        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                        long bytesPerSecond = downloaded * 1000 / elapsed;
                        send(download, (listener, copy) -> listener.onProgress(copy, 0, bytesPerSecond));
                        send(download, FetchListener::onCompleted);
                    }
                }
            } catch (Exception e) {
                fail(Error.UNKNOWN, e);
            }
        }

        private void progress(long downloaded, long elapsedMs) {
            synchronized (Fetch.this) {
                if (stopped) {
                    return;
                }
                download.downloaded = downloaded;
                long bytesPerSecond = elapsedMs > 0 ? downloaded * 1000 / elapsedMs : 0;
                long eta = download.total > 0 && bytesPerSecond > 0
                        ? (download.total - downloaded) * 1000 / bytesPerSecond : -1;
                send(download, (listener, copy) -> listener.onProgress(copy, eta, bytesPerSecond));
            }
        }

        private void fail(Error error, Throwable throwable) {
            synchronized (Fetch.this) {
                if (stopped) {
                    return;
                }
                jobs.remove(download.getId());
                download.status = Status.FAILED;
                send(download, (listener, copy) -> listener.onError(copy, error, throwable));
            }
        }
    }
}
