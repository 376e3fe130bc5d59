package com.norrovo.videodownloader.browser_utils;

/**
 * Constants shared by the browser and the download screens.
 */
public class browser_iConstants {

    /**
     * Fetch group that every download of the app is enqueued in and the progress list reads.
     */
    public static final int GROUP_ID = 1001;

    /**
     * Defines window.prepareVideo and runs it once: every video element of the page gets a play
     * handler, and the http(s) address of a playing or started video is handed once per address to
     * the "browser" JavaScript interface's getVideoData (blob: addresses cannot be downloaded).
     */
    public static final String FACEBOOK_SCRIPT = "javascript:(function(){"
            + "window.prepareVideo=function(){"
            + "var send=function(e){var s=e.currentSrc||e.src;"
            + "if(/^https?:/.test(s)&&e.getAttribute('data-browser-src')!=s){e.setAttribute('data-browser-src',s);browser.getVideoData(s);}};"
            + "var v=document.getElementsByTagName('video');"
            + "for(var i=0;i<v.length;i++){var e=v[i];"
            + "if(!e.getAttribute('data-browser-hooked')){e.setAttribute('data-browser-hooked','1');"
            + "e.addEventListener('play',function(){send(this);});}"
            + "if(!e.paused){send(e);}}"
            + "};"
            + "window.prepareVideo();"
            + "})()";
}
