package com.norrovo.videodownloader.browser_Interface;

/**
 * Callbacks for row actions in a download list; each method receives the download id of the
 * row acted on.
 */
public interface ActionListener {
    void onResumeDownload(int id);

    void onPauseDownload(int id);

    void onRemoveDownload(int id);

    void onRetryDownload(int id);
}
