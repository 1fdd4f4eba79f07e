/*
 * Shows one web page in a WebView with JavaScript on, and puts each title the WebView reports into
 * the title bar. The URL is set before the view is made, kept across recreation through the saved
 * state, and loaded once the view exists. Navigation to any scheme other than http or https goes
 * to the deep-link router instead of the WebView.
 */
package bootstrap.webContainer.jsbridge.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.BaseFragment;

/**
 * A web page with the page's title in the bar. Links to http(s) pages stay in the page; any other
 * link (the app's deeplink:// routes) is handed to the router, which opens its screen.
 */
public class BridgeWebViewFragment extends BaseFragment {

    private static final String URL = "url";

    private String mUrl;
    private WebView mWebView;

    public BridgeWebViewFragment setUrl(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system comes without setUrl, so the URL saved under "url" is
        // used; a URL set explicitly is kept.
        if (savedInstanceState != null && mUrl == null) {
            mUrl = savedInstanceState.getString(URL);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL, mUrl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bridge_web_view, container, false);
        View back = view.findViewById(R.id.title_bar_back);
        // The back button shows only when the inherited mHasBack is set, and it closes the whole
        // hosting screen, not just the page.
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        final TextView title = (TextView) view.findViewById(R.id.title_bar_title);
        mWebView = (WebView) view.findViewById(R.id.bridge_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                DeepLinkingUtils.showDeepLinking(getActivity(), url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String text) {
                title.setText(text);
            }
        });
        // Without a URL the view stays blank.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        return view;
    }
}
