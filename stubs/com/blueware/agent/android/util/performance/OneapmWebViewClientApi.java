// Stand-in for the OneAPM agent (com.blueware.agent.android), which no registry serves: measures nothing and
// is only told of a WebViewClient's page events; it takes over no URL.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public interface OneapmWebViewClientApi {

    /** True when the agent handles the URL itself; the plain WebViewClient decides otherwise. */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onPageFinished(WebView webView, String url);
}
