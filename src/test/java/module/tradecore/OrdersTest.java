/*
 * Tests order lists, order actions and account screens in Robolectric for the signed-in seed user,
 * against the server. Orders are read from the list adapter's own data, so checks see what was
 * loaded and not only what is drawn. Several tests change server state (they cancel an order,
 * confirm receipt or post a review) and then open a screen again to see the change. Screens
 * started for a result are either started by hand from the intent that was recorded, or have their
 * result passed back.
 */
package module.tradecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.beitaimaoyi.xinlingshou.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import brarilia.model.CommentModel;
import brarilia.protocol.ORDER;
import brarilia.protocol.REVIEW;
import module.brarilia.adapter.OrdersListAdapter;
import module.home.activity.MainActivity;
import module.home.activity.ProfileActivity;
import module.message.activity.MessageCenterActivity;
import module.tradecore.activity.EvaluateOrderActivity;
import module.tradecore.activity.EvaluateOrderWriteActivity;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.activity.ScoreActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.SettingActivity;
import module.user.view.CouponPageView;
import testsupport.AppTest;

/**
 * Orders, reviews, logistics, messages, points, coupons, cash gifts and favourites,
 * through the screens against the server replacement (user 1 of the seed).
 */
public class OrdersTest extends AppTest {

    /**
     * Every test starts signed in as the same user.
     */
    @Before
    public void signInUser() {
        signIn("13800000001", "123456");
    }

    @Test
    public void eachStatusTabListsTheOrdersOfThatStatus() {
        OrdersActivity a = start(OrdersActivity.class);
        LinearLayout tabs = (LinearLayout) a.findViewById(R.id.orders_tabs);
        // Tab i shows status[i]. Status 10 is the all-orders tab: its statuses are mixed, so only
        // its count of 9 is checked. The other tabs add up to 1 + 4 + 1 + 1 = 7, leaving 2 orders
        // outside them.
        int[] status = {10, 0, 1, 2, 3};
        int[] count = {9, 1, 4, 1, 1};
        for (int i = 0; i < status.length; i++) {
            click(tabs.getChildAt(i));
            // Copied into final locals for the lambda, which re-reads the list on every poll.
            final int s = status[i], n = count[i];
            assertTrue("tab " + i, waitFor(() -> orders(a).size() == n && (s == 10 || allStatus(orders(a), s))));
        }
        assertTrue(texts(a).contains("交易成功") && texts(a).contains("评价"));
    }

    @Test
    public void profileCountsLeadToTheirTab() throws Exception {
        ProfileActivity p = start(ProfileActivity.class);
        // The profile shows counts of 4, 1 and 1 for three order groups. The to-be-shipped entry
        // opens an order list holding only order 3.
        assertTrue(waitFor(() -> "4".equals(text(p, R.id.send_num)) && "1".equals(text(p, R.id.shipped_num))));
        assertEquals("1", text(p, R.id.paid_num));
        click(p.findViewById(R.id.to_be_shipped));
        Activity a = follow(p);
        assertTrue(waitFor(() -> orders(a).size() == 1 && "3".equals(orders(a).get(0).id)));
    }

    @Test
    public void profileTabBadgesFollowAnOrderChangeOnReturn() {
        // MainActivity is built with a controller so it can be paused and resumed around the
        // cancel and the logout, as when the user leaves it and comes back.
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        click(((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3));
        // The paid_num badge shows while order 1 is unpaid. Once it is cancelled none is left, so
        // the badge hides when MainActivity resumes.
        assertTrue(waitFor(() -> main.findViewById(R.id.paid_num).getVisibility() == View.VISIBLE));
        shown.pause();
        OrderCancelActivity c = start(OrderCancelActivity.class, new Intent().putExtra("order_id", "1"));
        click(((RadioGroup) c.findViewById(R.id.order_cancel_reasons)).getChildAt(0));
        click(c.findViewById(R.id.order_cancel_submit));
        assertTrue(waitFor(c::isFinishing));
        shown.resume();
        assertTrue(waitFor(() -> main.findViewById(R.id.paid_num).getVisibility() != View.VISIBLE));
        // signed out, the tab keeps no count of the last user
        shown.pause();
        click(start(SettingActivity.class).findViewById(R.id.setting_logout));
        shown.resume();
        // After logout, the send_num badge must not show the last user's count.
        assertTrue(waitFor(() -> main.findViewById(R.id.send_num).getVisibility() != View.VISIBLE));
    }

    @Test
    public void cancellingACreatedOrderMovesItToCancelled() throws Exception {
        // order_type 0 opens on the unpaid tab, which holds only order 1.
        OrdersActivity a = start(OrdersActivity.class, new Intent().putExtra("order_type", 0));
        assertTrue(waitFor(() -> orders(a).size() == 1));
        click(byText(a.getWindow().getDecorView(), "取消订单"));
        OrderCancelActivity c = (OrderCancelActivity) follow(a);
        click(c.findViewById(R.id.order_cancel_submit));
        // Submitting with no reason only toasts and keeps the screen open.
        assertEquals("请选择取消原因", lastToast());
        click(((RadioGroup) c.findViewById(R.id.order_cancel_reasons)).getChildAt(0));
        click(c.findViewById(R.id.order_cancel_submit));
        assertTrue(waitFor(c::isFinishing));
        // The list heard 10021 and reloaded: nothing is left to pay, the order shows as cancelled.
        assertTrue(waitFor(() -> orders(a).isEmpty()));
        click(((LinearLayout) a.findViewById(R.id.orders_tabs)).getChildAt(0));
        // Tab 0 lists all orders, and order 1 now shows status 5.
        assertTrue(waitFor(() -> status(orders(a), "1") == 5));

        // A paid order cannot be cancelled: the server refuses and the screen stays.
        OrderCancelActivity paid = start(OrderCancelActivity.class, new Intent().putExtra("order_id", "2"));
        click(((RadioGroup) paid.findViewById(R.id.order_cancel_reasons)).getChildAt(3));
        click(paid.findViewById(R.id.order_cancel_submit));
        assertTrue(waitFor(() -> "订单当前状态不能取消".equals(lastToast())));
        assertFalse(paid.isFinishing());
    }

    @Test
    public void confirmingReceiptMovesADeliveringOrderOn() {
        // order_type 2 opens the tab holding the single delivering order, order 3.
        OrdersActivity a = start(OrdersActivity.class, new Intent().putExtra("order_type", 2));
        assertTrue(waitFor(() -> orders(a).size() == 1));
        View confirm = byText(a.getWindow().getDecorView(), "确认收货");
        click(confirm);
        click(shownDialog().findViewById(R.id.my_dialog_positive));
        // next peeks without taking the intent, so the wait can check it on every poll.
        assertTrue(waitFor(() -> next(a) != null && next(a).getComponent().getClassName().endsWith("OrderTradeSuccessActivity")));
        OrdersActivity received = start(OrdersActivity.class, new Intent().putExtra("order_type", 3));
        // Order 3 now shows status 3 on the received tab.
        assertTrue(waitFor(() -> status(orders(received), "3") == 3));

        // Confirming the same order again is refused.
        click(confirm);
        click(shownDialog().findViewById(R.id.my_dialog_positive));
        assertTrue(waitFor(() -> "订单尚未发货，不能确认收货".equals(lastToast())));
    }

    @Test
    public void aReviewWithGradeAndTextIsStored() {
        // Order 4 can be reviewed: the middle grade and the written text are posted together. The
        // write screen's intent is taken from the started-for-result record and started by hand.
        EvaluateOrderActivity e = start(EvaluateOrderActivity.class, new Intent().putExtra("orderID", "4"));
        assertTrue(waitFor(() -> byText(e.getWindow().getDecorView(), "中评") != null));
        click(byText(e.getWindow().getDecorView(), "中评"));
        click(e.findViewById(R.id.evaluate_item_content));
        ShadowActivity.IntentForResult write = shadowOf(e).getNextStartedActivityForResult();
        EvaluateOrderWriteActivity w = start(EvaluateOrderWriteActivity.class, write.intent);
        type(w, R.id.evaluate_content, "洗后很清爽，香味淡");
        click(w.findViewById(R.id.user_top_view_right));
        giveBack(e, w);
        assertEquals("洗后很清爽，香味淡", text(e, R.id.evaluate_item_content));
        click(e.findViewById(R.id.user_top_view_right));
        assertTrue(waitFor(() -> next(e) != null && next(e).getComponent().getClassName().endsWith("EvaluateOrderSuccessActivity")));

        CommentModel comments = new CommentModel(RuntimeEnvironment.getApplication());
        comments.commentList(api -> { }, "10", 0);
        assertTrue(waitFor(() -> {
            // The middle grade is stored as 2.
            for (REVIEW r : comments.reviews) if ("洗后很清爽，香味淡".equals(r.content) && r.grade == 2) return true;
            return false;
        }));

        // A finished order takes no review.
        EvaluateOrderActivity done = start(EvaluateOrderActivity.class, new Intent().putExtra("orderID", "5"));
        assertTrue(waitFor(() -> byText(done.getWindow().getDecorView(), "好评") != null));
        click(done.findViewById(R.id.user_top_view_right));
        assertTrue(waitFor(() -> "订单当前不能评价".equals(lastToast())));
    }

    @Test
    public void orderDetailShowsGoodsPromosAndTotals() {
        // Order 2 awaits shipping: the coupon takes off 5.00, the total is 166.00 and the action
        // buttons are hidden. Unpaid order 1 shows pay and cancel.
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("order_id", "2"));
        assertTrue(waitFor(() -> texts(d).contains("每日坚果礼盒")));
        List<String> t = texts(d);
        assertTrue(t.toString(), t.contains("待发货") && t.contains("优惠券减免") && t.contains("-¥5.00") && t.contains("166.00"));
        assertEquals(View.GONE, d.findViewById(R.id.order_detail_buttons).getVisibility());

        OrderDetailActivity created = start(OrderDetailActivity.class, new Intent().putExtra("order_id", "1"));
        assertTrue(waitFor(() -> texts(created).contains("付款") && texts(created).contains("取消订单")));
    }

    @Test
    public void logisticsLinesShow() {
        LogisticsDetailActivity l = start(LogisticsDetailActivity.class, new Intent().putExtra("order_id", "3"));
        assertTrue(waitFor(() -> texts(l).contains("快递员正在派送，请保持电话畅通")));
        // Shipped order 3 has 6 logistics lines. Unshipped order 1 toasts and shows the
        // no-logistics text.
        assertEquals(6, rows(l));

        LogisticsDetailActivity none = start(LogisticsDetailActivity.class, new Intent().putExtra("order_id", "1"));
        assertTrue(lastToast(), waitFor(() -> "订单尚未发货".equals(lastToast())));
        assertTrue(texts(none).contains("暂无物流信息"));
    }

    @Test
    public void couponCashGiftAndPointsTabsShowTheirStates() {
        CouponActivity c = start(CouponActivity.class);
        // Each tab is a CouponPageView page, found by the name of a coupon it holds: expired,
        // used, and one page listing two available coupons. Tapping tab 2 moves the pager to page
        // 2.
        assertTrue(waitFor(() -> page(c, "满200减20") != null && page(c, "新人券 满50减5") != null && page(c, "满300减50") != null));
        assertTrue(texts(page(c, "满200减20")).contains("已过期"));
        assertTrue(texts(page(c, "新人券 满50减5")).contains("已使用"));
        assertTrue(texts(page(c, "满300减50")).contains("满100减10"));
        click(((LinearLayout) c.findViewById(R.id.orders_tabs)).getChildAt(2));
        assertEquals(2, ((ViewPager) c.findViewById(R.id.coupon_viewpager)).getCurrentItem());

        // Cash gifts use tab 0 for available, 1 for used and 2 for expired; all show in the same
        // list view.
        CashgiftActivity g = start(CashgiftActivity.class);
        LinearLayout tabs = (LinearLayout) g.findViewById(R.id.orders_tabs);
        View gifts = g.findViewById(R.id.orders_list);
        assertTrue(waitFor(() -> texts(gifts).contains("20元礼金卡") && texts(gifts).contains("50元礼金卡")));
        click(tabs.getChildAt(2));
        assertTrue(waitFor(() -> texts(gifts).contains("30元礼金卡") && texts(gifts).contains("已过期")));
        click(tabs.getChildAt(1));
        assertTrue(waitFor(() -> texts(gifts).contains("10元礼金卡") && texts(gifts).contains("已使用")));
        // Back on the available tab, a recycled row drops the label of the used gift.
        click(tabs.getChildAt(0));
        assertTrue(waitFor(() -> texts(gifts).contains("50元礼金卡")));
        assertFalse(texts(gifts).contains("已使用"));

        ScoreActivity s = start(ScoreActivity.class);
        // Points show a score of 2000 and 9 records: tab 2 holds the one −1500 exchange, and tab 1
        // the other 8, all gains.
        assertTrue(waitFor(() -> "2000".equals(text(s, R.id.score_num)) && rows(s) == 9));
        click(((LinearLayout) s.findViewById(R.id.orders_tabs)).getChildAt(2));
        assertTrue(waitFor(() -> rows(s) == 1 && texts(s).contains("-1500") && texts(s).contains("积分兑换")));
        click(((LinearLayout) s.findViewById(R.id.orders_tabs)).getChildAt(1));
        assertTrue(waitFor(() -> rows(s) == 8 && texts(s).contains("+10") && !texts(s).contains("-1500")));
    }

    @Test
    public void favouriteListShowsGoods() {
        // favorite_type 2 lists favourite goods.
        CollectedActivity f = start(CollectedActivity.class, new Intent().putExtra("favorite_type", 2));
        assertTrue(waitFor(() -> texts(f).contains("每日坚果礼盒") && texts(f).contains("深层洁净洗衣液 3kg")));
        assertTrue(texts(f).contains("云南古树普洱茶饼 357g"));
    }

    @Test
    public void messagesListTheSystemAndTheUsersShipments() throws Exception {
        // Each message button starts its own screen, which follow picks up.
        MessageCenterActivity m = start(MessageCenterActivity.class);
        click(m.findViewById(R.id.message_center_logistics));
        Activity logistics = follow(m);
        assertTrue(waitFor(() -> texts(logistics).contains("订单已发货") && texts(logistics).contains("订单已签收")));
        click(m.findViewById(R.id.message_center_system));
        Activity system = follow(m);
        assertTrue(waitFor(() -> texts(system).contains("积分商城上新")));
    }

    // ---- helpers ----

    private static ArrayList<ORDER> orders(Activity a) {
        // The cast needs the list to be header-wrapped and its adapter to be an OrdersListAdapter.
        ListView list = (ListView) a.findViewById(R.id.orders_list);
        return ((OrdersListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).list;
    }

    /** Rows of the list of a screen that shows one. */
    private static int rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.orders_list);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * True for an empty list, which is why callers also check the size.
     */
    private static boolean allStatus(List<ORDER> orders, int status) {
        for (ORDER o : orders) if (o.status != status) return false;
        return true;
    }

    /**
     * Gives -1 when the id is absent, which fails any status comparison.
     */
    private static int status(List<ORDER> orders, String id) {
        for (ORDER o : orders) if (id.equals(o.id)) return o.status;
        return -1;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }

    /** The coupon page that shows a coupon of that name. */
    private static View page(Activity a, String name) {
        // Only pages currently attached as the pager's children are searched; the result is null
        // until a page holding the name has loaded.
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.coupon_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (p instanceof CouponPageView && texts(p).contains(name)) return p;
        }
        return null;
    }
}
