// Stand-in written for this project in place of the AgentWeb library (com.just.agentweb).
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Holds the WebView that AgentWeb made.
 */
public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
