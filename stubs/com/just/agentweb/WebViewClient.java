// Stand-in written for this project in place of the AgentWeb library (com.just.agentweb).
package com.just.agentweb;

/**
 * The page client the app extends; all behaviour is android.webkit.WebViewClient's.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
