// Stand-in written for this project in place of the AgentWeb library (com.just.agentweb).
package com.just.agentweb;

/**
 * The chrome client the app extends; all behaviour is android.webkit.WebChromeClient's.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
