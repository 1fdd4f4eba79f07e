/*
 * Exercises the ration flows for a signed-in user. It covers buying ration goods and paying for
 * them, then working with the resulting holdings by transfer, pick-up and refund. It also checks
 * quantity limits, the rules dialog and the store order list. Each test opens a screen, clicks row
 * buttons on views built from list adapters, confirms the dialogs that follow by their text, and
 * follows the screen each step starts. Results are checked on the list the flow leads to, and
 * often again on a new copy opened through a deep link.
 */
package module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import com.beitaimaoyi.xinlingshou.R;
import module.tradecore.activity.RationGoodsActivity;
import module.user.activity.PickingGoodsActivity;
import module.user.activity.RationAddValueActivity;
import module.user.activity.RationHoldListActivity;
import module.user.activity.ShopOrderActivity;
import module.user.activity.TransferActivity;
import module.user.activity.WaitRationListActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppTest;

import java.util.Arrays;
import java.util.List;

/** Ration goods, holdings with transfer, pick-up and refund, and the user's store orders. */
public class RationTest extends AppTest {

    /**
     * Every test runs as the first seeded account, and the rows below are looked up in its
     * holdings and addresses.
     */
    @Before
    public void signInAsZhang() {
        signIn("13800000001", "123456");
    }

    /**
     * The ration lists used here all keep their rows in a view with this same id, so one helper
     * serves them.
     */
    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** Opens the holdings and taps one button of the row of that period. */
    private static Activity fromHolding(String period, int button) throws Exception {
        RationHoldListActivity holds = start(RationHoldListActivity.class);
        // The row is found by its period text. Its view is then built from the adapter so the
        // requested button can be clicked, and the screen that button started is returned.
        int row = rowWith(list(holds), period);
        click(list(holds).getAdapter().getView(row, null, list(holds)).findViewById(button));
        return follow(holds);
    }

    /** Reopens a list through its deep link. */
    private static ListView reopen(Activity from, String link) throws Exception {
        // Returns the list of the screen the link opens, a new copy separate from any list already
        // on screen.
        DeepLinkingUtils.showDeepLinking(from, link);
        return list(follow(from));
    }

    @Test
    public void buyingRationGoodsCreatesAnOrderAndOncePaidAHolding() throws Exception {
        WaitRationListActivity wait = start(WaitRationListActivity.class);
        int row = rowWith(list(wait), "云南古树普洱茶饼 357g");
        list(wait).performItemClick(null, row, row);
        RationAddValueActivity add = (RationAddValueActivity) follow(wait);
        // The buy screen shows the current period before a quantity is typed.
        assertTrue(waitFor(() -> texts(add).contains("第3期")));
        type(add, R.id.et_number, "3");
        click(add.findViewById(R.id.tv_buy));

        Activity confirm = follow(add);
        // Three items make a total of 600.0, that is 200.0 each; the same unit price appears again
        // as the 200.0 refund of one item.
        assertTrue(texts(confirm).contains("合计¥600.0"));
        ((CheckBox) confirm.findViewById(com.gxz.R.id.checkbox)).setChecked(true);
        // The checkbox is ticked before the buy button is tapped.
        click(confirm.findViewById(R.id.tv_buy));
        assertTrue(waitFor(confirm::isFinishing));

        Activity pay = follow(confirm);
        ListView ways = (ListView) pay.findViewById(R.id.pay_list);
        assertTrue(waitFor(() -> ways.getAdapter() != null));
        // The first payment way is chosen and paid with the pay password 666666. giveBack returns
        // the password screen's result to the payment screen, which then shows the success dialog.
        ways.performItemClick(null, 0, 0);
        Activity password = follow(pay);
        type(password, R.id.password_view, "666666");
        click(password.findViewById(R.id.button_ok));
        giveBack(pay, password);

        click(shownDialog("付款成功").findViewById(R.id.tv_right));
        // The success dialog's right button leads to the holdings, where the bought goods now show
        // a quantity of 3.
        ListView holds = list(follow(add));
        rowWith(holds, "云南古树普洱茶饼 357g", "X 3");
    }

    @Test
    public void transferOfPartOfAHoldingShowsInTheTransferListAndCanBeRepealed() throws Exception {
        // Two items of the period 2 holding are put up for transfer, and the confirm screen must
        // show its price and amount before it is submitted.
        Activity transfer = fromHolding("第2期", R.id.tv_transfer);
        type(transfer, R.id.et_number, "2");
        click(transfer.findViewById(R.id.tv_transfer));
        Activity confirm = follow(transfer);
        assertTrue(waitFor(() -> texts(confirm).containsAll(Arrays.asList("¥89.00", "176.22"))));
        click(confirm.findViewById(R.id.tv_transfer));

        click(shownDialog("转卖中").findViewById(R.id.tv_right));
        ListView transfers = list(follow(confirm));
        // The new transfer is listed as pending with the same figures as its confirm screen, and
        // its repeal needs a second confirmation.
        int row = rowWith(transfers, "五常稻花香大米 10kg", "申请中", "89.00", "176.22");
        click(transfers.getAdapter().getView(row, null, transfers).findViewById(R.id.tv_repeal));
        click(shownDialog("您确定要撤销此转让申请？").findViewById(R.id.tv_right));

        // A newly opened transfer list shows the request as cancelled with none still pending, and
        // the period 2 holding keeps its quantity of 3.
        ListView again = reopen(confirm, "deeplink://goto/transfer");
        rowWith(again, "五常稻花香大米 10kg", "取消申请");
        assertTrue(rows(again).stream().noneMatch(r -> r.contains("申请中")));
        RationHoldListActivity holds = start(RationHoldListActivity.class);
        rowWith(list(holds), "第2期", "X 3");
    }

    @Test
    public void pickUpGoesToTheChosenAddress() throws Exception {
        PickingGoodsActivity pick = (PickingGoodsActivity) fromHolding("第3期", R.id.tv_beheben);
        // The pick screen fills in the account's default address before any choice is made.
        assertTrue(waitFor(() -> texts(pick).stream().anyMatch(t -> t.contains("中关村大街1号院3号楼501"))));
        click(pick.findViewById(R.id.order_confirm_address_view));
        Activity select = follow(pick);
        ListView addresses = (ListView) select.findViewById(R.id.address_select_list);
        int row = rowWith(addresses, "北京市 朝阳区 望京SOHO T1 1001室");
        // Tapping the row picks a different address. giveBack returns it to the pick screen, which
        // then shows it; the courier is chosen the same way below.
        click(addresses.getAdapter().getView(row, null, addresses));
        giveBack(pick, select);
        assertTrue(texts(pick).stream().anyMatch(t -> t.contains("望京SOHO T1 1001室")));
        click(pick.findViewById(R.id.ll_shipping_type));
        Activity shipping = follow(pick);
        ListView vendors = (ListView) shipping.findViewById(R.id.shipping_list);
        click(vendors.getAdapter().getView(rowWith(vendors, "圆通快递"), null, vendors));
        giveBack(pick, shipping);
        assertEquals("圆通快递", ((TextView) pick.findViewById(R.id.tv_shipping_type)).getText().toString());

        click(pick.findViewById(R.id.bt_ok));
        Activity confirm = follow(pick);
        // The chosen address's id, 2, is what the pick screen passes on to the confirm screen.
        assertEquals("2", confirm.getIntent().getStringExtra("addressId"));
        click(confirm.findViewById(R.id.tv_buy));
        click(shownDialog("提货中").findViewById(R.id.tv_right));
        rowWith(list(follow(confirm)), "云南古树普洱茶饼 357g", "申请中");
        // The pick is pending, with a quantity of 1, both in the list reached after the dialog and
        // in one reopened through its deep link.
        rowWith(reopen(confirm, "deeplink://goto/pick"), "云南古树普洱茶饼 357g", "X1", "申请中");
    }

    @Test
    public void aPickRepealMarksThePickItWasSentFor() throws Exception {
        Activity confirm = null;
        // One pick is made from each of periods 3 and 2, giving a pending pick for each of the two
        // goods. confirm ends as the last confirm screen, and the screen it started lists both
        // rows.
        for (String period : Arrays.asList("第3期", "第2期")) {
            PickingGoodsActivity pick = (PickingGoodsActivity) fromHolding(period, R.id.tv_beheben);
            assertTrue(waitFor(() -> texts(pick).stream().anyMatch(t -> t.contains("中关村大街1号院3号楼501"))));
            click(pick.findViewById(R.id.bt_ok));
            confirm = follow(pick);
            click(confirm.findViewById(R.id.tv_buy));
            click(shownDialog("提货中").findViewById(R.id.tv_right));
        }
        ListView picks = list(follow(confirm));
        // Both row indices are taken before either repeal, so the two buttons come from the same
        // list state.
        int rice = rowWith(picks, "五常稻花香大米 10kg", "申请中"), tea = rowWith(picks, "云南古树普洱茶饼 357g", "申请中");
        click(picks.getAdapter().getView(rice, null, picks).findViewById(R.id.tv_repeal));
        // the tea's repeal button is tapped before the rice's repeal is answered
        shownDialog("您确定要撤销此提货申请？").findViewById(R.id.tv_right).performClick();
        // Both taps use performClick and settle runs only once afterwards. The confirmed repeal
        // must cancel only the rice pick it was opened for, while the tea pick stays pending.
        picks.getAdapter().getView(tea, null, picks).findViewById(R.id.tv_repeal).performClick();
        settle();
        rowWith(picks, "五常稻花香大米 10kg", "取消申请");
        rowWith(picks, "云南古树普洱茶饼 357g", "申请中");
    }

    @Test
    public void refundShowsInTheRefundList() throws Exception {
        Activity refund = fromHolding("第3期", R.id.tv_refund);
        type(refund, R.id.et_number, "1");
        click(refund.findViewById(R.id.bt_ok));
        // One item of the period 3 holding refunds for 200.0, confirmed in the dialog that shows
        // that amount.
        click(shownDialog("¥200.0").findViewById(R.id.tv_ok));
        click(shownDialog("退款中").findViewById(R.id.tv_right));
        rowWith(list(follow(refund)), "云南古树普洱茶饼 357g", "申请中");
        // A newly opened refund list shows the amount with two decimals, still pending.
        rowWith(reopen(refund, "deeplink://goto/retreat"), "¥200.00", "申请中");

        // a second refund sends only its own: the first screen, closed, no longer answers
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(refund);
        Activity second = fromHolding("第2期", R.id.tv_refund);
        type(second, R.id.et_number, "1");
        click(second.findViewById(R.id.bt_ok));
        click(shownDialog("¥75.0").findViewById(R.id.tv_ok));
        click(shownDialog("退款中").findViewById(R.id.tv_right));
        ListView refunds = reopen(second, "deeplink://goto/retreat");
        rowWith(refunds, "¥75.00", "申请中");
        // Exactly two pending refunds, 200.00 and 75.00, show the closed first screen sent nothing
        // for the second request.
        assertEquals(2, rows(refunds).stream().filter(r -> r.contains("申请中")).count());
    }

    @Test
    public void typedQuantityAboveTheLimitsIsClamped() {
        // Transfer: 5 held, at most 3 a period.
        TransferActivity transfer = start(TransferActivity.class, new Intent().putExtra("goods_name", "云南古树普洱茶饼 357g")
                .putExtra("placing_id", "1").putExtra("number", "5").putExtra("max_number", "3").putExtra("image", ""));
        EditText count = (EditText) transfer.findViewById(R.id.et_number);
        count.setText("4");
        // With 5 held and at most 3 a period, a typed 4 is cut back to 3.
        assertEquals("3", count.getText().toString());
        // A number beyond the int range is still clamped to 3.
        count.setText("99999999999");
        assertEquals("3", count.getText().toString());

        // Buying ration: at most 10 a period, 5 qualifications held.
        RationAddValueActivity add = start(RationAddValueActivity.class, new Intent().putExtra("goods_id", "4"));
        assertTrue(waitFor(() -> texts(add).contains("第3期")));
        EditText number = (EditText) add.findViewById(R.id.et_number);
        // The period limit is 10 but only 5 qualifications are held, so the smaller limit wins: 12
        // becomes 5, while 4 is under both limits and stays.
        number.setText("12");
        assertEquals("5", number.getText().toString());
        number.setText("4");
        assertEquals("4", number.getText().toString());
    }

    @Test
    public void rationGoodsShowTheirRulesOnceAndOnlyRationGoods() {
        RationGoodsActivity goods = start(RationGoodsActivity.class);
        // Opening the goods screen shows the rules dialog on its own, and its texts are read from
        // the dialog's decor view.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(texts(rules.getWindow().getDecorView()).contains("寄存转卖商品"));
        click(rules.findViewById(R.id.tv_ok));
        assertTrue(!rules.isShowing());
        RecyclerView grid = (RecyclerView) goods.findViewById(R.id.recylerView);
        // The grid is expected to hold exactly 3 goods, the ration goods of the test data.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 3));
        start(RationGoodsActivity.class);
        // A second start shows no new dialog, so the latest dialog is still the first one and the
        // rules appear once.
        assertSame(rules, ShadowDialog.getLatestDialog());
    }

    @Test
    public void storeOrderListShowsTheUsersStoreOrders() {
        ShopOrderActivity orders = start(ShopOrderActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recylerView);
        // The adapter count of 2 is awaited first, and settle runs before texts are read. Each
        // order's store name and status are then checked, with the full text list as the failure
        // message.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        settle();
        List<String> shown = texts(orders);
        assertTrue(shown.toString(), shown.contains("新零售·中关村店") && shown.contains("待提货"));
        assertTrue(shown.toString(), shown.contains("新零售·望京店") && shown.contains("待付款"));
    }
}
