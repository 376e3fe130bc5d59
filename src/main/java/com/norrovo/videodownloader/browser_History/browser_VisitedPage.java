package com.norrovo.videodownloader.browser_History;

/**
 * A visited page as stored in the history: its title and address.
 */
public class browser_VisitedPage {
    /**
     * Either field may be null; the table columns allow NULL.
     */
    public String title;
    public String link;
}
