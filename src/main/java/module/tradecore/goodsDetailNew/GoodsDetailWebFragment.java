/*
 * Shows the web page whose address the product page passes to getInstance, inside a WebView in
 * this fragment's layout.
 */
package module.tradecore.goodsDetailNew;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beitaimaoyi.xinlingshou.R;

/**
 * The product page's second tab: the product's description page (intro_url) in a web view.
 */
public class GoodsDetailWebFragment extends Fragment {

    private static final String URL = "url";

    /**
     * The address is kept in the arguments Bundle so it survives a recreation of the fragment.
     */
    public static GoodsDetailWebFragment getInstance(String url) {
        GoodsDetailWebFragment fragment = new GoodsDetailWebFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_web, container, false);
        WebView webView = (WebView) view.findViewById(R.id.goods_detail_web);
        // With a WebViewClient set, links tapped on the page load in this view instead of being
        // handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString(URL);
        // A null or empty address leaves the view blank.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return view;
    }
}
