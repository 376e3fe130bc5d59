package com.norrovo.videodownloader.browser_Interface;

/**
 * Callbacks for row actions in a download list; each method receives the adapter position of the
 * row acted on.
 */
public interface ActionListener {
    void onResumeDownload(int position);

    void onPauseDownload(int position);

    void onRemoveDownload(int position);

    void onRetryDownload(int position);
}
