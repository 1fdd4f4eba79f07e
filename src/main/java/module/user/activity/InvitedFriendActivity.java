/*
 * Shows an invitation web page whose URL, share link, title, image and description all come from
 * an InvitedFriendModel request. onCreate checks connectivity and starts the request only when
 * online. It also sets the WebView to bypass and wipe its caches and installs a client routed
 * through the instrumentation agent. OnHttpResponse then stores the share fields and loads the
 * decoded page URL. The QR-code and share buttons read those stored fields, so they carry null
 * values until the response has arrived. The WebView is destroyed with the activity.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.beitaimaoyi.xinlingshou.wxapi.WXEntryActivity;
import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import module.user.view.DialogErWeiMa;

import brarilia.model.InvitedFriendModel;
import brarilia.protocol.InvitedFriendApi;

import uikit.component.BaseActivity;

public class InvitedFriendActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * Holds the parsed result after the request; OnHttpResponse reads it through response.data.
     */
    private InvitedFriendModel invitedFriendModel;
    private WebView webView;
    private String share_url;
    private String share_img;
    private String share_title;
    private String share_desc;

    /**
     * Suffix appended to the app's files directory to form an app cache directory that onCreate
     * deletes.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited_friend);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.user_top_view_title);
        TextView tv_share = (TextView)findViewById(R.id.tv_share);
        findViewById(R.id.ll_erweima).setOnClickListener(this);
        tv_share.setOnClickListener(this);

        webView = (WebView)findViewById(R.id.webView);
        View mNonetLayout = findViewById(R.id.no_network);
        title.setText("邀请好友");
        invitedFriendModel = new InvitedFriendModel(this);
        // When offline, the no-network layout replaces the page and the share button, and no
        // request is made.
        if(NetUtil.checkNet(this)){
            mNonetLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);
            invitedFriendModel.getInvitedFriendData(this);
        }else {
            mNonetLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// Together with clearCache(true), which also drops disk files, and the deletion of both
		// cache directories below, this makes the page load from the network rather than from any
		// stored copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.clearHistory();
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}

		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

        WebViewClient webViewClient = new WebViewClient(){
            // Created on the first callback because it needs an adapter built from the WebView
            // that callback receives; later callbacks reuse it.
            private OneapmWebViewClientApi oneapmApi;
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (oneapmApi == null)
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));

                // The URL counts as handled if either the agent API or the default client claims
                // it; if neither does, the WebView loads it itself.
                return oneapmApi.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(webView), url) || super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (oneapmApi == null)
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
                // The agent is notified before the default handling runs.
                oneapmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(webView), url);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }
        };
        // Hand the client to the OneAPM instrumentation when possible
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setWebViewClient(webView, webViewClient);
        }
	}
        @Override
		public void OnHttpResponse(HttpApi api) {
			if (api.getClass() == InvitedFriendApi.class) {
                // Stored in fields because the QR-code and share taps read them later; web_url is
                // needed only for the load below.
                share_url = invitedFriendModel.response.data.share_url;
                String web_url = invitedFriendModel.response.data.web_url;
                share_title = invitedFriendModel.response.data.share_title;
                share_img = invitedFriendModel.response.data.share_img;
                share_desc = invitedFriendModel.response.data.share_desc;
                try {
                    // The server sends the page address URL-encoded. Decoding turns escapes such
                    // as %3A back into characters, and '+' into a space, before loading.
                    String decode = URLDecoder.decode(web_url,"utf-8");
                    webView.loadUrl(decode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id. user_top_view_back://返回
                finish();
                break;
            case  R.id.ll_erweima://二维码
                // Passes share_url, which is still null if the response has not arrived.
                DialogErWeiMa dialogErWeiMa = new DialogErWeiMa(this,share_url);
                dialogErWeiMa.setCanceledOnTouchOutside(false);
                dialogErWeiMa.show();
                break;
            case R.id.tv_share://分享
                Intent intent = new Intent(this, WXEntryActivity.class);
                intent.putExtra("SHARE_IMG", share_img);//图片地址
                intent.putExtra("SHARE_TITLE", share_title);//分享主题
                intent.putExtra("SHARE_CONTENT",share_desc);//分享内容
                intent.putExtra("SHARE_URL",share_url);//分享链接
                startActivity(intent);
                // Slides the share screen in from the bottom instead of using the default
                // transition.
                this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes a cache directory with everything in it (Context.deleteFile takes only a bare file
     * name of the app's files directory).
     */
    private void deleteFile(File file) {
        // listFiles returns null for a plain file or on an I/O error, which ends the recursion.
        // Children go first because File.delete fails on a non-empty directory, and any failures
        // are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are detached before destroy releases the WebView's native resources; the
        // field must not be used after this.
        webView.removeAllViews();
        webView.destroy();
    }
}
