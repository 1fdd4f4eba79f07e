package module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;
import com.beitaimaoyi.xinlingshou.R;
import module.home.activity.ArticleActivity;
import module.home.activity.DeepLinkTestActivity;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.MainActivity;
import module.home.activity.NoticeListActivity;
import module.tradecore.activity.ShoppingCardActivity;
import mirilix.ThirdPushPopupActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import testsupport.AppTest;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Articles, notices, the deep-link router, theme download, push. */
public class ArticlesTest extends AppTest {

    /** Taps row n of a list whose adapter sets the row's click listener itself. */
    private static void tapRow(ListView list, int n) {
        // Passing null as convertView makes the adapter inflate a fresh row, so the click runs the
        // handler it attaches without the list having to be laid out or scrolled.
        click(list.getAdapter().getView(n, null, list));
    }

    /**
     * Reads a URL's whole body as UTF-8 text. The \A delimiter matches only at the start of input,
     * so next() returns everything as one token. An empty body makes next() throw
     * NoSuchElementException. It is used to check that URLs handed to web views really serve the
     * expected page.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void articleListOpensSubArticlesAndAnArticlePage() throws Exception {
        ArticleActivity top = start(ArticleActivity.class);
        assertTrue(waitFor(() -> texts(top).containsAll(Arrays.asList("文章", "帮助中心", "关于我们"))));
        // Row 0 of the top list is the help centre, whose id the sub-list screen must receive as
        // the article_id extra "1".
        tapRow((ListView) top.findViewById(R.id.article_list), 0);
        Activity help = follow(top);
        assertEquals("1", help.getIntent().getStringExtra("article_id"));
        assertTrue(waitFor(() -> texts(help).containsAll(Arrays.asList("帮助中心", "购物指南", "支付方式", "配送说明"))));
        tapRow((ListView) help.findViewById(R.id.article_list), 0);
        // Rows in the sub-list open the web container rather than another list, and its class is
        // compared by its full name string.
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals("bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + port + "/v2/article.2", web.getStringExtra("weburl"));
        // Fetching the weburl shows the local server serves /v2/article.2 and that the page holds
        // the shopping-guide text.
        assertTrue(page(web.getStringExtra("weburl")).contains("选择商品规格后加入购物车"));
    }

    @Test
    public void theLinkTesterListsEveryRouteAndItsJumpOpensIt() throws Exception {
        DeepLinkTestActivity tester = start(DeepLinkTestActivity.class);
        ListView list = (ListView) ((ViewGroup) tester.findViewById(android.R.id.content)).getChildAt(0);
        // The tester shows one row per registry entry, so its row count must equal a fresh
        // UIRouter's registry size.
        assertEquals(new UIRouter().getRegistrys().size(), list.getAdapter().getCount());
        // rowWith locates the cart route's row; the click goes to that row's jump button, and the
        // recorded start must be the cart screen.
        click(list.getAdapter().getView(rowWith(list, "deeplink://goto/cart"), null, list).findViewById(R.id.jump));
        assertEquals(ShoppingCardActivity.class.getName(), shadowOf(tester).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeListAndHomeTickerShowTheServersNotices() throws Exception {
        NoticeListActivity list = start(NoticeListActivity.class);
        assertTrue(waitFor(() -> texts(list).containsAll(Arrays.asList("公告", "中关村店周末全场9折", "普洱茶饼第3期寄存开放", "春节期间物流安排"))));
        List<String> shown = texts(list);
        // Notices must keep the server's order: the first notice is listed above the logistics
        // notice.
        assertTrue(shown.indexOf("中关村店周末全场9折") < shown.indexOf("春节期间物流安排"));
        ((ListView) list.findViewById(R.id.notice_list)).performItemClick(null, 0, 0);
        // Clicking position 0 opens the first notice, whose weburl is built as /v2/notice.1 on the
        // local server.
        assertEquals("http://127.0.0.1:" + port + "/v2/notice.1", shadowOf(list).getNextStartedActivity().getStringExtra("weburl"));

        MainActivity main = start(MainActivity.class);
        assertTrue(waitFor(() -> {
            // Each poll advances the main looper's clock by 600 ms so timed UI work, such as a
            // rotating ticker, can run before the text is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return texts(main).contains("中关村店周末全场9折");
        }));
        // Tapping the home ticker must open the full notice list.
        click(main.findViewById(R.id.home_notice_view));
        assertEquals(NoticeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyRouteOpensItsScreenAndUnknownLinksAreRefused() throws Exception {
        // Routes are checked signed in and with the server config loaded; the invoice check at the
        // end shows a disabled feature refusing its route.
        signIn("13800000001", "123456");
        loadConfig();
        // Each entry reads route=ExpectedSimpleClassName and entries are split on spaces. The
        // value dialog marks routes that must start nothing and show the unrecognised-link dialog.
        // Routes with parameters keep their {name} placeholders so they match the registry URIs
        // exactly.
        String[] table = ("goto/index=MainActivity goto/search=SearchActivity goto/integral=IntegralShopActivity"
                + " goto/transfer=TransferDetailListActivity goto/pick=PickingGoodsListActivity goto/retreat=RefundGoodsListActivity"
                + " goto/app/category/{id}=GoodsClassifyActivity goto/app/category/{category_id}/{store_id}=ShopGoodsClassifyActivity"
                + " goto/invited=InvitedFriendActivity goto/cart=ShoppingCardActivity goto/category/all=GoodsCaregoryActivity"
                + " goto/category/{id}=GoodsListActivity goto/shop/all=SearchResultActivity goto/shop/{id}=ShopHomeActivity"
                + " goto/brand/all=BrandListActivity goto/notice/all=NoticeListActivity goto/notice/{id}=BridgeWebViewActivity"
                + " goto/product/all=SearchResultActivity goto/product/{id}=GoodsDetailActivity goto/scanner=CaptureActivity"
                + " goto/home=ProfileActivity goto/setting=SettingActivity goto/cardpage/index=MainActivity goto/cardpage/{name}=dialog"
                + " goto/profile=UserInformationActivity goto/address/all=AddressActivity goto/address/new=AddressActivity"
                + " goto/address/{id}=dialog goto/order/all=OrdersActivity goto/order/created=OrdersActivity goto/order/paid=OrdersActivity"
                + " goto/order/delivering=OrdersActivity goto/order/delivered=OrdersActivity goto/order/finished=OrdersActivity"
                + " goto/order/cancelled=OrdersActivity goto/order/{id}=OrderDetailActivity goto/favorite/shop=CollectedActivity"
                + " goto/favorite/product=CollectedActivity goto/message/all=MessageListActivity"
                + " goto/orderMessage/all=LogisticsMessageListActivity goto/message/{id}=dialog goto/shipping/{id}=LogisticsDetailActivity"
                + " goto/article=ArticleActivity goto/article/all=ArticleActivity goto/article/{id}=BridgeWebViewActivity"
                + " goto/invoice=InvoiceActivity goto/cashgift/available=CashgiftActivity goto/cashgift/expired=CashgiftActivity"
                + " goto/cashgift/used=CashgiftActivity goto/coupon/available=CouponActivity goto/coupon/expired=CouponActivity"
                + " goto/coupon/used=CouponActivity goto/score/all=ScoreActivity goto/score/income=ScoreActivity"
                + " goto/score/expenditure=ScoreActivity search/shop=SearchResultActivity search/product=SearchResultActivity"
                + " preview/site=SplashActivity").split(" ");
        Map<String, String> expected = new HashMap<>();
        for (String row : table) expected.put("deeplink://" + row.split("=")[0], row.split("=")[1]);
        Activity host = start(ArticleActivity.class);
        // The registry is loaded once the host screen exists and is then read through a fresh
        // UIRouter instance.
        UIRouter.load();
        @SuppressWarnings("unchecked")
        List<RouterEntry> routes = new UIRouter().getRegistrys();
        // Equal sizes, together with each registry URI being found in the table below, catch
        // routes added to or dropped from the registry.
        assertEquals(expected.size(), routes.size());
        for (RouterEntry route : routes) {
            String want = expected.get(route.getmUri());
            assertNotNull(route.getmUri(), want);
            String link = route.getmUri().replaceAll("\\{[a-z_]+\\}", "1")
                    + (link(route, "search/") ? "?k=茶" : link(route, "preview/") ? "?url=http://127.0.0.1:" + port : "");
            // The latest dialog is remembered so assertRefused can tell a new refusal dialog from
            // one shown earlier.
            Dialog before = ShadowDialog.getLatestDialog();
            DeepLinkingUtils.showDeepLinking(host, link);
            settle();
            if (link(route, "preview/")) {
                // the switch waits for the user's consent
                assertNull(link, shadowOf(host).getNextStartedActivity());
                // Confirming the dialog that names the server address lets the preview switch go
                // ahead, after which the splash screen must be the recorded start.
                click(shownDialog("http://127.0.0.1:" + port).findViewById(R.id.my_dialog_positive));
            }
            Intent next = shadowOf(host).getNextStartedActivity();
            if (want.equals("dialog")) {
                assertNull(link, next);
                assertRefused(before, link);
            } else {
                assertNotNull(link, next);
                // Only the simple class name is compared, with everything up to the last dot
                // stripped.
                assertEquals(link, want, next.getComponent().getClassName().replaceAll(".*\\.", ""));
            }
        }
        // a switch to a server whose config is cached brings back the whole config, not just the features
        loadConfig();
        // Switching again to the same server after loadConfig must restore the B2B2C flag and the
        // ecapi-local id from the full cached config.
        DeepLinkingUtils.showDeepLinking(host, "deeplink://preview/site?url=http://127.0.0.1:" + port);
        click(shownDialog().findViewById(R.id.my_dialog_positive));
        assertTrue(AppDataCenter.getInstance().isB2B2CEnable());
        assertEquals("ecapi-local", AppDataCenter.getInstance().getLeanCloudId());

        // An unregistered path is passed to UIRouter.process directly and must be rejected with a
        // toast.
        UIRouter.process(host, "deeplink://goto/nowhere", false);
        assertEquals("无法识别的链接", lastToast());
        // Turning the invoice feature off in the shared AppDataCenter makes its otherwise valid
        // route show the refusal dialog.
        AppDataCenter.getInstance().getFeature().invoice = false;
        Dialog before = ShadowDialog.getLatestDialog();
        DeepLinkingUtils.showDeepLinking(host, "deeplink://goto/invoice");
        assertRefused(before, "goto/invoice");
    }

    private static boolean link(RouterEntry route, String prefix) {
        return route.getmUri().startsWith("deeplink://" + prefix);
    }

    /**
     * Passes only if a dialog other than the one recorded before the link is now showing and
     * contains the unrecognised-link text. Dismissing it keeps it from being mistaken for the next
     * route's refusal.
     */
    private static void assertRefused(Dialog before, String link) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(link, dialog != before && dialog.isShowing());
        assertTrue(link, texts(dialog.getWindow().getDecorView()).contains("无法识别的链接"));
        dialog.dismiss();
    }

    @Test
    public void invitedLinkOpensTheInvitationPage() throws Exception {
        signIn("13800000001", "123456");
        Activity host = start(ArticleActivity.class);
        DeepLinkingUtils.showDeepLinking(host, "deeplink://goto/invited");
        Activity invited = follow(host);
        assertEquals("InvitedFriendActivity", invited.getClass().getSimpleName());
        WebView web = (WebView) invited.findViewById(R.id.webView);
        // The test polls until the shadow WebView reports a loaded URL, then fetches that URL to
        // check the page mentions the invitation code.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("邀请码"));
    }

    @Test
    public void pushBroadcastShowsANotificationWhoseTapOpensItsLink() throws Exception {
        loadConfig();
        // the push SDK starts from the cached config on the next start of the app
        RuntimeEnvironment.getApplication().onCreate();
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast uses the package name as its action and carries the push payload as JSON;
        // its alert must become the notification's content text and its link the tap target.
        app.sendBroadcast(new Intent(app.getPackageName())
                .putExtra("com.avos.avoscloud.Data", "{\"link\":\"deeplink://goto/notice/all\",\"alert\":\"新公告上线\"}"));
        settle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新公告上线", shadowOf(shown.get(0)).getContentText().toString());
        // The notification's PendingIntent holds the saved intent; starting MainActivity with it
        // must forward the link on to the notice list.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        MainActivity main = start(MainActivity.class, tap);
        assertEquals(NoticeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a phone maker's system notice opens the popup screen, which hands its notice on
        ThirdPushPopupActivity popup = start(ThirdPushPopupActivity.class, new Intent()
                .putExtra("title", "新公告上线").putExtra("summary", "点击查看").putExtra("link", "deeplink://goto/notice/all"));
        // The popup must finish at once, and its hand-off is checked through the LYP log entry
        // that carries the title, content and link.
        assertTrue(popup.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("LYP").stream().anyMatch(l -> l.msg.contains("title: 新公告上线, content: 点击查看")
                && l.msg.contains("link=deeplink://goto/notice/all")));
    }

    @Test
    public void themeDownloadSwitchesTheThemeAndAFailureOffersARetry() throws Exception {
        // The finally block clears the theme even when an assertion fails, so a downloaded theme
        // does not stay in the ThemeCenter singleton for later tests.
        try {
            DownloadThemeDialogActivity download = start(DownloadThemeDialogActivity.class,
                    new Intent().putExtra("is_url", false).putExtra("url_or_id", "1"));
            assertTrue(waitFor(download::isFinishing));
            assertEquals("主题已更新", lastToast());
            assertEquals(Color.parseColor("#1E6FD9"), ThemeCenter.getInstance().getPrimaryColor());
            assertEquals(4, ThemeCenter.getInstance().getTabBarItems().size());
            assertNotNull(ThemeCenter.getInstance().getCartIcon());

            DownloadThemeDialogActivity missing = start(DownloadThemeDialogActivity.class,
                    new Intent().putExtra("is_url", true).putExtra("url_or_id", "http://127.0.0.1:" + port + "/v2/theme.9"));
            assertTrue(waitFor(missing::isFinishing));
            Activity retry = follow(missing);
            assertEquals("DownloadThemeTryAgainDialogActivity", retry.getClass().getSimpleName());
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("重试"));
            // After the failed download, the earlier theme's primary colour is still in effect.
            assertEquals(Color.parseColor("#1E6FD9"), ThemeCenter.getInstance().getPrimaryColor());
        } finally {
            ThemeCenter.getInstance().clearTheme();
        }
    }
}
