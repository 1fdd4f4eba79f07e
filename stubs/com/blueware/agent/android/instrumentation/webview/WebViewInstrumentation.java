// Stand-in for the OneAPM agent (com.blueware.agent.android), which no registry serves: measures nothing and
// passes each call straight to the plain WebView call it wraps.
package com.blueware.agent.android.instrumentation.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewInstrumentation {

    private WebViewInstrumentation() {
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
