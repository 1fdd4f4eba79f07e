/*
 * Tests the cart, checkout, shipping, coupon, payment and address screens in Robolectric for one
 * signed-in user, checking what each screen shows, the toasts it raises and the order state read
 * back from the server. Most tests first put goods into the cart through CartAddModel. They then
 * start a screen, click through it and pick up each screen it opens with follow. Server-side
 * results are re-read through OrderInfoModel or BalanceGetModel rather than taken from a screen.
 * The model helpers share one pattern: the callback sets a one-element flag array, the test waits
 * for that flag, and it asserts that the wait succeeded.
 */
package module.tradecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import brarilia.model.BalanceGetModel;
import brarilia.model.CartAddModel;
import brarilia.model.OrderInfoModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.ORDER;
import com.beitaimaoyi.xinlingshou.R;
import module.home.activity.MainActivity;
import module.tradecore.activity.AddressActivity;
import module.tradecore.activity.AddressSelectActivity;
import module.tradecore.activity.OrderPaySuccessActivity;
import module.tradecore.activity.PayListActivity;
import module.tradecore.activity.ShoppingCardActivity;
import module.tradecore.alixpay.AlixPayActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cart, checkout, addresses, shipping, coupons and payment. */
public class CartTest extends AppTest {

    /**
     * Runs before every test, so each one acts as the same user with config already loaded.
     */
    @Before
    public void signInWithConfig() throws Exception {
        signIn("13800000001", "123456");
        loadConfig();
    }

    /** Puts goods into the cart through the app's add-to-cart model. */
    private static void add(String product, int amount, String... attrs) {
        // A one-element array lets the lambda change the flag, since a lambda can only capture
        // effectively final locals.
        boolean[] done = {false};
        // The varargs attrs go in as an ArrayList; add("2", 1) passes no attrs, which gives an
        // empty list. The callback ignores the response and only marks completion.
        new CartAddModel(RuntimeEnvironment.getApplication()).add(api -> done[0] = true, product, new ArrayList<>(Arrays.asList(attrs)), amount, null);
        // Fails here if the add never completes, so a later cart check can't pass on a half-filled
        // cart.
        assertTrue(waitFor(() -> done[0]));
    }

    /**
     * Fetches the order from the server each time, so status checks see the stored state rather
     * than a copy held by a screen. The model's order field is read only after the callback has
     * fired.
     */
    private static ORDER order(String id) {
        OrderInfoModel model = new OrderInfoModel(RuntimeEnvironment.getApplication());
        boolean[] done = {false};
        model.getOrderDetail(api -> done[0] = true, id, null);
        assertTrue(waitFor(() -> done[0]));
        return model.order;
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter;
     * unwrapping it makes position 0 the first data row and getCount the number of data rows only.
     */
    private static ListAdapter rowsOf(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Builds a new view for the data position with no recycled view, so the row need not be on
     * screen.
     */
    private static View row(ListView list, int position) {
        return rowsOf(list).getView(position, null, list);
    }

    /**
     * Opens the pay list as if it came from the order list, carrying the order as just fetched
     * from the server. It returns only once the list of pay ways has an adapter.
     */
    private static PayListActivity payList(String orderId) {
        Intent intent = new Intent();
        intent.putExtra(PayListActivity.ORDER, order(orderId));
        intent.putExtra(PayListActivity.SOURCE_TYPE, PayListActivity.ORDER_LIST);
        PayListActivity pay = start(PayListActivity.class, intent);
        assertTrue(waitFor(() -> ((ListView) pay.findViewById(R.id.pay_list)).getAdapter() != null));
        return pay;
    }

    /**
     * Clicks the pay-way row that holds the text way. settle then lets posted work run before the
     * caller checks toasts or started screens.
     */
    private static void choose(PayListActivity pay, String way) {
        ListView ways = (ListView) pay.findViewById(R.id.pay_list);
        int at = rowWith(ways, way);
        // The view is null because only the position and id reach the item-click listener, and the
        // position doubles as the id.
        ways.performItemClick(null, at, at);
        settle();
    }

    @Test
    public void cartAmountsAndRemovalsFollowTheServerAndTheBadge() {
        add("1", 1, "102");
        add("2", 1);
        MainActivity main = start(MainActivity.class);
        // The cart count sits in the third child of the main tab bar.
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).findViewById(R.id.main_tool_cart_count);
        assertTrue(waitFor(() -> "2".equals(badge.getText().toString())));

        ShoppingCardActivity cart = start(ShoppingCardActivity.class);
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        // The "1" pins the row's amount before the plus click.
        int beef = rowWith(list, "手撕牛肉干 250g", "1");
        click(row(list, beef).findViewById(R.id.cart_goods_plus));
        // The same row must now show amount 2.
        rowWith(list, "手撕牛肉干 250g", "2");
        assertTrue(waitFor(() -> "3".equals(badge.getText().toString())));

        // The nuts were added with attribute "102", and their row shows the 1kg spec at 159.00.
        int nuts = rowWith(list, "每日坚果礼盒", "规格:1kg", "¥159.00");
        click(row(list, nuts).findViewById(R.id.cart_goods_delete));
        // Deleting goes through a confirmation dialog; only its positive button removes the row.
        click(shownDialog().findViewById(R.id.my_dialog_positive));
        assertTrue(waitFor(() -> rowsOf(list).getCount() == 2));
        assertTrue(waitFor(() -> "2".equals(badge.getText().toString())));

        // A new cart screen reloads from the server, which shows the amount change and the removal
        // were stored and not only drawn.
        ListView again = (ListView) start(ShoppingCardActivity.class).findViewById(R.id.cart_list);
        rowWith(again, "手撕牛肉干 250g", "2");
        assertEquals(-1, findRow(again, "每日坚果礼盒"));
    }

    @Test
    public void cartChoosesInOneShopAndKeepsItsRules() throws Exception {
        add("2", 1);
        add("3", 1);
        ShoppingCardActivity cart = start(ShoppingCardActivity.class);
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        TextView total = (TextView) cart.findViewById(R.id.cart_total);
        click(cart.findViewById(R.id.cart_checkout));
        assertEquals("请选择要结算的商品", lastToast());

        click(row(list, rowWith(list, "手撕牛肉干 250g")).findViewById(R.id.cart_goods_check));
        assertEquals("合计：¥58.00", total.getText().toString());
        // goods of another shop replace the choice
        click(row(list, rowWith(list, "精酿白啤 500ml×6罐")).findViewById(R.id.cart_goods_check));
        assertEquals("合计：¥69.00", total.getText().toString());
        assertEquals("结算（1）", ((TextView) cart.findViewById(R.id.cart_checkout)).getText().toString());

        // The beer amount is 1, and minus is refused with a toast rather than going to 0.
        click(row(list, rowWith(list, "精酿白啤 500ml×6罐")).findViewById(R.id.cart_goods_minus));
        assertEquals("商品数量不能再减少了", lastToast());

        click(cart.findViewById(R.id.cart_checkout));
        // follow picks up the confirm screen that the checkout click started.
        Activity confirm = follow(cart);
        assertTrue(waitFor(() -> texts(confirm).contains("合计：¥69.00")));
        click(confirm.findViewById(R.id.confirm_submit));
        assertEquals("请选择配送方式", lastToast());
        // Without a shipping way, the confirm screen stays open after the toast.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void checkoutWithAddressShippingAndCouponGivesTheServersTotalAndAnOrder() throws Exception {
        add("2", 2);
        ShoppingCardActivity cart = start(ShoppingCardActivity.class);
        ListView list = (ListView) cart.findViewById(R.id.cart_list);
        click(row(list, rowWith(list, "新零售·中关村店")).findViewById(R.id.cart_shop_check));
        click(cart.findViewById(R.id.cart_checkout));
        Activity confirm = follow(cart);
        assertTrue(waitFor(() -> texts(confirm).contains("北京市 海淀区 中关村大街1号院3号楼501")));

        click(confirm.findViewById(R.id.confirm_shipping));
        Activity shipping = follow(confirm);
        ListView vendors = (ListView) shipping.findViewById(R.id.shipping_list);
        // Chooses the vendor row priced 14.00.
        click(row(vendors, rowWith(vendors, "顺丰速运", "¥14.00")));
        // The chosen vendor must reach the confirm screen, as checked below.
        giveBack(confirm, shipping);

        click(confirm.findViewById(R.id.confirm_coupon));
        Activity coupons = follow(confirm);
        ListView available = (ListView) coupons.findViewById(R.id.listView_discounts);
        int coupon = rowWith(available, "满100减10");
        // settle lets layout run, so the list has a measured height before the check below.
        settle();
        assertTrue("the coupon list has room for its rows", available.getHeight() > 0);
        // The coupon count is the last header view, so it is taken from the full adapter at
        // headerCount − 1, not from the data rows.
        View count = available.getAdapter().getView(available.getHeaderViewsCount() - 1, null, available);
        assertEquals("[可用优惠券：1张]", texts(count).toString());
        click(row(available, coupon).findViewById(R.id.item_layout));
        giveBack(confirm, coupons);
        assertTrue(texts(confirm).containsAll(Arrays.asList("顺丰速运", "满100减10")));
        // 116.00 goods + 14.00 shipping − 10.00 coupon = 120.00. The total comes from the server,
        // so the test waits for it.
        assertTrue(waitFor(() -> texts(confirm).contains("合计：¥120.00")));

        click(confirm.findViewById(R.id.confirm_submit));
        // Submitting closes the confirm screen and opens the pay list with the new order in its
        // intent.
        assertTrue(waitFor(confirm::isFinishing));
        Activity pay = follow(confirm);
        assertTrue(waitFor(() -> texts(pay).contains("¥120.00")));
        ORDER order = (ORDER) pay.getIntent().getSerializableExtra(PayListActivity.ORDER);
        // The new order is unpaid, status 0, the same state order 1 has before the pay tests pay
        // it.
        assertEquals(0, order(order.id).status);
        // Ordered goods leave the cart, so a new cart screen shows the empty-cart text.
        assertTrue(waitFor(() -> texts(start(ShoppingCardActivity.class)).contains("购物车还是空的")));
    }

    @Test
    public void balancePaysWithTheRightPayPasswordOnly() throws Exception {
        PayListActivity pay = payList("1");
        // The wrong password must come first, because only the right one closes the pay list and
        // the loop needs it open for a second try.
        for (String password : new String[]{"000000", "666666"}) {
            choose(pay, "账户余额");
            Activity input = follow(pay);
            type(input, R.id.password_view, password);
            click(input.findViewById(R.id.button_ok));
            giveBack(pay, input);
            if (password.equals("000000")) {
                assertTrue(waitFor(() -> "支付密码错误".equals(lastToast())));
                // After the wrong password the order is still unpaid on the server.
                assertEquals(0, order("1").status);
            }
        }
        assertTrue(waitFor(pay::isFinishing));
        // Only the right password leads to OrderPaySuccessActivity and status 1.
        assertTrue(follow(pay) instanceof OrderPaySuccessActivity);
        assertEquals(1, order("1").status);
        BalanceGetModel balance = new BalanceGetModel(RuntimeEnvironment.getApplication());
        // An empty callback is enough; the wait below polls the amount field itself.
        balance.getBalance(api -> { }, null);
        assertTrue(waitFor(() -> "1133.25".equals(balance.amount)));
    }

    @Test
    public void gatewaysLeaveTheOrderUnpaidAndCashOnDeliveryPlacesIt() throws Exception {
        PayListActivity pay = payList("1");
        choose(pay, "支付宝");
        Activity alipay = follow(pay);
        assertTrue(alipay instanceof AlixPayActivity);
        giveBack(pay, alipay);
        assertEquals("支付失败", lastToast());

        // A new pay list is opened for order 1, which the failed gateway left unpaid.
        pay = payList("1");
        choose(pay, "微信支付");
        assertTrue(waitFor(() -> "未安装微信客户端".equals(lastToast())));
        choose(pay, "银联支付");
        assertEquals(0, order("1").status);

        choose(pay, "货到付款");
        assertTrue(waitFor(pay::isFinishing));
        assertTrue(texts(follow(pay)).contains("支付方式：货到付款"));
        assertEquals(1, order("1").status);
    }

    @Test
    public void anAddressIsAddedSetAsDefaultAndDeleted() throws Exception {
        AddressActivity book = start(AddressActivity.class);
        rowWith((ListView) book.findViewById(R.id.address_list), "北京市 海淀区 中关村大街1号院3号楼501", "默认地址");
        click(book.findViewById(R.id.address_add));
        Activity add = follow(book);
        Spinner province = (Spinner) add.findViewById(R.id.add_address_province);
        Spinner city = (Spinner) add.findViewById(R.id.add_address_city);
        // The province spinner has 3 entries once regions have loaded; choosing before then would
        // have nothing at index 1.
        assertTrue(waitFor(() -> province.getAdapter() != null && province.getAdapter().getCount() == 3));
        type(add, R.id.add_address_name, "王五");
        type(add, R.id.add_address_mobile, "1390000");
        type(add, R.id.add_address_detail, "漕溪北路1号");
        for (Spinner s : new Spinner[]{province, city}) {
            // setSelection is followed by a direct call to the listener, so the screen acts on
            // each choice at once, province before city.
            s.setSelection(1);
            s.getOnItemSelectedListener().onItemSelected(s, null, 1, 1);
        }
        click(add.findViewById(R.id.add_address_save));
        assertEquals("请输入正确的手机号", lastToast());
        type(add, R.id.add_address_mobile, "13900000009");
        click(add.findViewById(R.id.add_address_save));
        assertTrue(waitFor(add::isFinishing));
        // The consignee returns in the result intent under "consignee"; regions index 1 holds the
        // district just chosen.
        CONSIGNEE added = (CONSIGNEE) shadowOf(add).getResultIntent().getSerializableExtra("consignee");
        assertEquals("徐汇区", added.regions.get(1).name);

        ListView list = (ListView) start(AddressActivity.class).findViewById(R.id.address_list);
        // Making the new address the default moves the default label in AddressSelectActivity to
        // the new consignee and takes it from the old one.
        click(row(list, rowWith(list, "上海市 徐汇区 漕溪北路1号")).findViewById(R.id.address_item_default));
        ListView select = (ListView) start(AddressSelectActivity.class).findViewById(R.id.address_select_list);
        rowWith(select, "王五", "默认地址");
        assertEquals(-1, findRow(select, "张三", "默认地址"));

        click(row(list, rowWith(list, "上海市 徐汇区 漕溪北路1号")).findViewById(R.id.address_item_delete));
        click(shownDialog().findViewById(R.id.my_dialog_positive));
        // Deleting the new address brings the list from three rows back to two.
        assertTrue(waitFor(() -> rowsOf(list).getCount() == 2));
        assertEquals(-1, findRow(list, "上海市 徐汇区 漕溪北路1号"));
    }
}
