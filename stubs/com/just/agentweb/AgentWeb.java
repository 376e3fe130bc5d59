// Stand-in written for this project in place of the AgentWeb library (com.just.agentweb), with
// only the members the app calls: it puts a real android.webkit.WebView into the given parent.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * A WebView added to a parent view, with the clients the builder was given.
 */
public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebCreator webCreator;

    private AgentWeb(AgentBuilder builder) {
        WebView webView = new WebView(builder.fragment.getActivity());
        if (builder.webViewClient != null) {
            webView.setWebViewClient(builder.webViewClient);
        }
        if (builder.webChromeClient != null) {
            webView.setWebChromeClient(builder.webChromeClient);
        }
        builder.parent.addView(webView, builder.layoutParams);
        webCreator = new WebCreator(webView);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    /** Kept for the call chain: the web view is ready as soon as it is made. */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webCreator.getWebView().loadUrl(url);
        return this;
    }

    public static class AgentBuilder {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;

        AgentBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The page's progress is shown by the app's own bar, so there is no indicator here. */
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        /**
         * Ignored in this stub; the library applies the security checks to the page.
         */
        public AgentBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        /**
         * Ignored in this stub, unlike the library, which catches links of unknown schemes.
         */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
