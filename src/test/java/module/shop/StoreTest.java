/*
 * Robolectric tests cover the offline-store flow against the local server. It runs from the store
 * list with optional location-based ordering, through a store's home, order, cart and consignment
 * tabs and scan-to-buy into the store cart. It ends with checkout using a cash gift, balance
 * payment, the payment proof and the order detail. Helpers find RecyclerView rows by their shown
 * text, wait for texts, open a store by id and pay with the balance and a fixed pay password.
 * Tests that need an account sign in first, and the location test clears the system property it
 * sets.
 */
package module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import appcore.utility.LocationConfig;
import brarilia.protocol.ORDER;
import com.beitaimaoyi.xinlingshou.R;
import module.home.activity.MainActivity;
import module.shop.activity.GoodsZxingActivity;
import module.shop.activity.ShopConsignAddValueActivity;
import module.shop.activity.ShopGoodsDetailActivity;
import module.shop.activity.ShopListActivity;
import module.shop.activity.ShopMainActivity;
import module.shop.activity.ShopPayProofActivity;
import module.tradecore.activity.PayListActivity;
import module.user.activity.UserLoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppTest;

import java.util.Arrays;
import java.util.List;

/** The offline stores: store list, store tabs, scan-to-buy, store cart and checkout, consignment. */
public class StoreTest extends AppTest {

    /** The row of a list that shows the text, laid out as the person sees it. */
    private static View row(RecyclerView list, String shown) {
        // A one-element array lets the lambda record the match. If several children show the text,
        // the last one wins. Null is returned when none shows it before waitFor stops polling.
        View[] found = {null};
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(shown)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView list(Activity a) {
        // The store screens used here share the recylerView id for their main list.
        return (RecyclerView) a.findViewById(R.id.recylerView);
    }

    /** Waits until the screen shows all the texts. */
    private static void assertShows(Activity a, String... shown) {
        boolean all = waitFor(() -> texts(a).containsAll(Arrays.asList(shown)));
        // The failure message lists every text on screen, so a mismatch shows what was there
        // instead.
        assertTrue(texts(a).toString(), all);
    }

    private static ShopMainActivity store(String id) {
        return start(ShopMainActivity.class, new Intent().putExtra("id", id));
    }

    /** Pays an order on the payment screen with the balance and the pay password. */
    private static Activity payWithBalance(Activity pay) throws Exception {
        ListView ways = (ListView) pay.findViewById(R.id.pay_list);
        assertTrue(waitFor(() -> ways.getAdapter() != null));
        // Row 0 is taken as the balance method, which opens the pay-password screen.
        ways.performItemClick(null, 0, 0);
        Activity password = follow(pay);
        type(password, R.id.password_view, "666666");
        click(password.findViewById(R.id.button_ok));
        // giveBack hands the password screen's result to the payment screen, which must then
        // finish and start the next screen, returned by follow.
        giveBack(pay, password);
        assertTrue(waitFor(pay::isFinishing));
        return follow(pay);
    }

    @Test
    public void storeListShowsTheServersStoresNearestFirst() throws Exception {
        // the home screen's store button; no location kept yet: the server's order, no distances
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_tab_shop));
        Activity stores = follow(main);
        assertTrue(stores instanceof ShopListActivity);
        assertTrue(waitFor(() -> list(stores).getChildCount() == 2));
        List<String> shown = texts(stores);
        assertTrue(shown.toString(), shown.indexOf("新零售·中关村店") < shown.indexOf("新零售·望京店"));
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("km")));

        // standing near 望京 (the location setting): 望京 comes first, with the distances
        System.setProperty(LocationConfig.LOCATION_PROPERTY, "39.99,116.47");
        try {
            ShopListActivity near = start(ShopListActivity.class);
            assertTrue(waitFor(() -> list(near).getChildCount() == 2));
            shown = texts(near);
            assertTrue(shown.toString(), shown.indexOf("新零售·望京店") < shown.indexOf("新零售·中关村店"));
            // The stores show 1152m and 13.2km, so the nearer distance appears in metres and the
            // farther one in kilometres with one decimal.
            assertTrue(shown.toString(), shown.contains("1152m") && shown.contains("13.2km"));

            click(row(list(near), "新零售·望京店").findViewById(R.id.tv_look_road));
            List<String> route = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // The route dialog quotes both coordinates with full-width separators, the user's
            // position as start and the store's as end.
            assertTrue(route.toString(), route.contains("起点：我的位置（39.99，116.47）") && route.contains("终点：门店（39.996，116.481）"));
            click(row(list(near), "新零售·望京店").findViewById(R.id.tv_in_shop));
            Activity store = follow(near);
            assertShows(store, "新零售·望京店", "望京店鲜果");
        } finally {
            System.clearProperty(LocationConfig.LOCATION_PROPERTY);
        }
    }

    @Test
    public void storeHomeTabShowsItsGoodsAndAdsAndOtherTabsAskForSignInOnce() throws Exception {
        ShopMainActivity store = store("1");
        assertShows(store, "新零售·中关村店", "北京市海淀区中关村大街27号", "中关村店新品", "推荐", "食品饮料");
        // Tapping a category row must open that category's goods list.
        click(row((RecyclerView) store.findViewById(R.id.rv_class), "食品饮料"));
        Activity category = follow(store);
        assertShows(category, "食品饮料", "每日坚果礼盒", "手撕牛肉干 250g");

        // Scrolling to position 1 brings this store's goods into view, while the navel-orange
        // product must stay absent.
        list(store).scrollToPosition(1);
        assertShows(store, "每日坚果礼盒", "¥99.00", "手撕牛肉干 250g");
        assertFalse(texts(store).contains("赣南脐橙 5kg"));

        click(row(list(store), "每日坚果礼盒"));
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(ShopGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries both the product id and the store id as strings.
        assertEquals("1", detail.getStringExtra("product_id"));
        assertEquals("1", detail.getStringExtra("store_id"));

        // signed out, the order tab opens the sign-in screen once and stays on the home tab
        click(store.findViewById(R.id.tab_order));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes each recorded start, so a null second read proves the
        // tab tap started sign-in exactly once.
        assertNull(shadowOf(store).getNextStartedActivity());
        assertTrue(((RadioButton) store.findViewById(R.id.tab_home)).isChecked());
    }

    @Test
    public void scannedGoodsCodeGoesIntoTheStoreCartAndPlusMinusChangeTheAmount() {
        signIn("13800000001", "123456");
        GoodsZxingActivity scan = start(GoodsZxingActivity.class, new Intent().putExtra("shopId", "1"));
        // The scan callback is called directly with a barcode the store sells.
        scan.onScanQRCodeSuccess("6901234560011");
        RecyclerView cart = list(scan);
        View line = row(cart, "每日坚果礼盒");
        assertNotNull(line);
        assertShows(scan, "¥ 99.00");

        // Plus takes the line to 198.00 and minus brings it back to 99.00. The row is looked up
        // again before minus because the list may have rebound its views.
        click(line.findViewById(R.id.iv_add));
        assertShows(scan, "¥ 198.00", "2");
        click(row(cart, "每日坚果礼盒").findViewById(R.id.iv_subtract));
        assertShows(scan, "¥ 99.00", "1");

        // a code the store doesn't sell adds nothing
        scan.onScanQRCodeSuccess("6901234560035");
        assertTrue(waitFor(() -> "本店没有该条码的商品".equals(lastToast())));
        // The rejected code leaves the cart with its single line.
        assertEquals(1, cart.getAdapter().getItemCount());
    }

    @Test
    public void storeCheckoutWithACashGiftCreatesTheOrderAndShowsItsPaymentQr() throws Exception {
        signIn("13800000001", "123456");
        ShopGoodsDetailActivity goods = start(ShopGoodsDetailActivity.class,
                new Intent().putExtra("product_id", "1").putExtra("store_id", "1"));
        assertShows(goods, "每日坚果礼盒");
        // Adding from the detail screen must show the count 1 before the cart is opened.
        click(goods.findViewById(R.id.goods_detail_add_cart));
        assertShows(goods, "1");
        click(goods.findViewById(R.id.goods_detail_cart_ll));

        Activity cart = follow(goods);
        assertShows(cart, "每日坚果礼盒", "合计：¥99.00");
        click(cart.findViewById(R.id.tv_ok));
        Activity confirm = follow(cart);
        assertShows(confirm, "¥99.00", "1个可用");

        click(confirm.findViewById(R.id.ll_discounts));
        Activity picker = follow(confirm);
        ListView gifts = (ListView) picker.findViewById(R.id.listView_cashgift);
        assertShows(picker, "可用红包：1张");
        // The cash-gift list wraps its adapter in a HeaderViewListAdapter, so the test waits until
        // the inner adapter exists and clicks row 0's item layout.
        assertTrue(waitFor(() -> gifts.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) gifts.getAdapter()).getWrappedAdapter() != null));
        ListAdapter giftList = ((HeaderViewListAdapter) gifts.getAdapter()).getWrappedAdapter();
        click(giftList.getView(0, null, gifts).findViewById(R.id.cashgift_item_layout));
        giveBack(confirm, picker);
        // Picking the gift takes 20 off: 99.00 − 20 = 79.00.
        assertShows(confirm, "¥79.00", "-20");

        click(confirm.findViewById(R.id.tv_ok));
        assertTrue(waitFor(confirm::isFinishing));
        Activity pay = follow(confirm);
        // The payment screen receives the created order as a serializable extra. Its total must be
        // 79.00, and source_type must mark a store order.
        ORDER order = (ORDER) pay.getIntent().getSerializableExtra("order");
        assertEquals("79.00", order.total);
        assertEquals(PayListActivity.ORDER_SHOP, pay.getIntent().getIntExtra("source_type", 0));

        Activity proof = payWithBalance(pay);
        // The proof screen's orderSn extra must hold the order's qr_code, and its QR image must
        // have a drawable.
        assertEquals(order.qr_code, proof.getIntent().getStringExtra("orderSn"));
        assertNotNull(((ImageView) proof.findViewById(R.id.iv_erweima)).getDrawable());
        click(proof.findViewById(R.id.tv_check));
        Activity detail = follow(proof);
        assertShows(detail, "已付款未提货", order.sn, "¥79.00", "-20.00", "每日坚果礼盒");
        click(detail.findViewById(R.id.tv_check_erweima));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeOrderTabAndDetailShowTheStoresOrders() throws Exception {
        signIn("13800000001", "123456");
        // An ActivityController is kept so the store can later be paused and resumed like a user
        // leaving and returning.
        ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopMainActivity.class).putExtra("id", "1")).setup();
        ShopMainActivity store = controller.get();
        settle();
        click(store.findViewById(R.id.tab_order));
        assertShows(store, "门店订单", "新零售·中关村店", "待提货", "共2种，订单总价：");
        // Only this store's orders may appear in the tab.
        assertFalse(texts(store).contains("新零售·望京店"));

        // The order list sits in the fragment tagged ShopOrderFragment, so its RecyclerView is
        // found through that fragment's view.
        click(row((RecyclerView) store.getSupportFragmentManager().findFragmentByTag("ShopOrderFragment").getView()
                .findViewById(R.id.recylerView), "待提货"));
        Activity detail = follow(store);
        assertShows(detail, "已付款未提货", "手撕牛肉干 250g", "五常稻花香大米 10kg", "寄存自提");

        // "再来一单" on a payment proof brings the store back to its home tab once
        Activity proof = start(ShopPayProofActivity.class, new Intent().putExtra("orderSn", "STORE-1").putExtra("orderId", "9").putExtra("shopId", "1"));
        click(proof.findViewById(R.id.tv_again));
        // Cycling the store through pause, stop, restart, start and resume lets it act on the
        // proof's again tap and switch back to the home tab.
        controller.pause().stop().restart().start().resume();
        settle();
        assertTrue(((RadioButton) store.findViewById(R.id.tab_home)).isChecked());
        click(store.findViewById(R.id.tab_car));
        // A second cycle without another again tap must keep the cart tab, so the switch to home
        // happens only once.
        controller.pause().stop().restart().start().resume();
        settle();
        assertTrue(((RadioButton) store.findViewById(R.id.tab_car)).isChecked());
    }

    @Test
    public void consignmentOrderIsPlacedWithinTheHolding() throws Exception {
        signIn("13800000001", "123456");
        ShopMainActivity store = store("1");
        click(store.findViewById(R.id.tab_consign));
        ListView goods = (ListView) store.findViewById(R.id.listView);
        assertTrue(waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3));
        // Each row is built with getView to find the position showing the tea cake; row stays -1
        // if none does.
        int row = -1;
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if (texts(goods.getAdapter().getView(i, null, goods)).contains("云南古树普洱茶饼 357g")) row = i;
        }
        // Clicking that position must open the consignment add screen.
        goods.performItemClick(null, row, row);

        Activity add = follow(store);
        assertShows(add, "云南古树普洱茶饼 357g", "¥200.0");
        EditText number = (EditText) add.findViewById(R.id.et_number);
        number.setText("12");   // the period allows 10, the holding is 5
        assertEquals("5", number.getText().toString());
        number.setText("2");
        // Two units at 200.0 give the 400.0 total shown on the confirm screen.
        click(add.findViewById(R.id.tv_buy));

        Activity confirm = follow(add);
        assertShows(confirm, "云南古树普洱茶饼 357g", "第3期", "合计¥400.0");
        click(confirm.findViewById(R.id.tv_buy));
        // Buying without ticking the agreement checkbox must be refused with a toast.
        assertEquals("您没有同意协议！", lastToast());
        ((CheckBox) confirm.findViewById(com.gxz.R.id.checkbox)).setChecked(true);
        click(confirm.findViewById(R.id.tv_buy));
        assertTrue(waitFor(confirm::isFinishing));

        Activity pay = follow(confirm);
        ORDER order = (ORDER) pay.getIntent().getSerializableExtra("order");
        assertEquals("1", order.store_id);
        assertEquals("400.00", order.total);
        assertEquals(1, order.order_type);

        // offline, the pick-up screen says so instead of staying blank
        shadowOf((ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = start(ShopConsignAddValueActivity.class, new Intent().putExtra("goods_id", "4").putExtra("store_id", "1"));
        // Started with no active network, the screen must make its no_network view visible.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_network).getVisibility());
    }
}
