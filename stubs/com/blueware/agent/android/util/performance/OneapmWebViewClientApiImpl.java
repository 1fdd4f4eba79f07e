// Stand-in for the OneAPM agent (com.blueware.agent.android), which no registry serves: measures nothing and
// handles no URL and records no page, so the WebViewClient's own behaviour is all that happens.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class OneapmWebViewClientApiImpl implements OneapmWebViewClientApi {

    private OneapmWebViewClientApiImpl() {
    }

    public static OneapmWebViewClientApi newApi(WebView webView) {
        return new OneapmWebViewClientApiImpl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }
}
