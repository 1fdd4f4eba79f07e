// Stand-in for the OneAPM agent (com.blueware.agent.android), which no registry serves: measures nothing and
// hands the WebView itself to OneapmWebViewClientApi.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public final class WebViewAdapterFactory {

    private WebViewAdapterFactory() {
    }

    public static WebView newWebViewAdapter(WebView webView) {
        return webView;
    }
}
