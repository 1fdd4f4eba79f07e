/*
 * Exercises the app's wallet screens end to end against the local server replacement that AppTest
 * starts fresh for each test. Each test signs in as a seeded user, starts a screen, drives it
 * through AppTest's type and click helpers, and polls with waitFor until replies from the server
 * show up as text, toasts, dialogs or started activities. Screens that another screen opens are
 * reached with follow, and any result they return is handed back with giveBack, mirroring the real
 * navigation order. Amounts are checked against the server's seeded figures, so a change to those
 * figures means changing these literals too.
 */
package module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beitaimaoyi.xinlingshou.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import brarilia.SESSION;
import module.tradecore.alixpay.AlixPayActivity;
import module.user.activity.BalanceDetailActivity;
import module.user.activity.BankCardListActivity;
import module.user.activity.BillDetailActivity;
import module.user.activity.BindBankCardActivity;
import module.user.activity.CertificationActivity;
import module.user.activity.InputPasswordActivity;
import module.user.activity.InvitedFriendActivity;
import module.user.activity.InvitedRecordActivity;
import module.user.activity.InvitedRecordMoneyActivity;
import module.user.activity.MoneyManagerActivity;
import module.user.activity.RechargeActivity;
import module.user.activity.UserCanUseBalanceActivity;
import module.user.activity.UserRecommendActivity;
import module.user.activity.WithdrawActivity;
import module.user.activity.WithdrawSucceedActivity;
import module.user.activity.WithdrawalRecordActivity;
import module.user.activity.WithdrawalRecordDetailActivity;
import module.user.activity.WithdrawalSuccessActivity;
import module.user.view.DialogErWeiMa;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.EcapiServer;
import testsupport.AppTest;

/** Wallet, recharge, withdrawals, bank cards, real name, invitations and rebates. */
public class WalletTest extends AppTest {

    @Test
    public void walletShowsServerTotals() {
        signIn("13800000001", "123456");
        MoneyManagerActivity mm = start(MoneyManagerActivity.class);
        // The totals arrive from the server on io threads, so the main looper has to run until the
        // text changes. The three figures are consistent: 625.00 held plus 1299.25 frozen makes
        // 1924.25.
        assertTrue(waitFor(() -> text(mm, R.id.tv_totle_money).equals("¥1924.25")));
        assertEquals("625.00元", text(mm, R.id.tv_total_holdings));
        assertEquals("1299.25元", text(mm, R.id.tv_freeze_money));
        assertEquals(View.VISIBLE, mm.findViewById(R.id.ll_withdraw).getVisibility());
    }

    @Test
    public void balanceHistoryTabsListAllInAndOut() {
        signIn("13800000001", "123456");
        BalanceDetailActivity a = start(BalanceDetailActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.balance_detail_viewpager);
        // Each entry is {tab view id, expected row count, expected number of rows showing "收入"}:
        // all 10 rows with 3 of them income, the income tab with 3 of 3, and the expenditure tab
        // with 7 and none, since 3 + 7 = 10.
        int[][] tabs = {{R.id.balance_detail_all_view, 10, 3}, {R.id.balance_detail_income_view, 3, 3}, {R.id.balance_detail_expenditure_view, 7, 0}};
        for (int[] tab : tabs) {
            click(a.findViewById(tab[0]));
            assertTrue(waitFor(() -> {
                // The pager keeps more than one page as children, so the check passes as soon as
                // any page's list matches the tab just clicked.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    List<List<String>> rows = rows((ListView) pager.getChildAt(i).findViewById(R.id.balance_detail_listview));
                    int in = 0;
                    // A row counts as income when one of its texts is exactly the income label.
                    for (List<String> r : rows) if (r.contains("收入")) in++;
                    if (rows.size() == tab[1] && in == tab[2]) return true;
                }
                return false;
            }));
        }
    }

    @Test
    public void offlineListsShowTheNoNetworkPanel() {
        signIn("13800000001", "123456");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes the connectivity service report no connection, which
        // each list screen should show as its no_network panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> c : Arrays.asList(BillDetailActivity.class, WithdrawalRecordActivity.class, BankCardListActivity.class)) {
            // The activity's simple name is the assertion message, so a failure names the screen
            // that did not show the panel.
            assertEquals(c.getSimpleName(), View.VISIBLE, start(c).findViewById(R.id.no_network).getVisibility());
        }
    }

    @Test
    public void rechargeByAlipayLeavesItUnpaid() throws Exception {
        signIn("13800000001", "123456");
        RechargeActivity r = start(RechargeActivity.class);
        // 0.5 is refused against the 1 yuan minimum. A lone "." is then refused as no amount at
        // all.
        type(r, R.id.et_money, "0.5");
        click(r.findViewById(R.id.button_ok));
        assertEquals("充值金额不能小于1元！", lastToast());
        type(r, R.id.et_money, ".");
        click(r.findViewById(R.id.button_ok));
        assertEquals("请输入金额！", lastToast());
        type(r, R.id.et_money, "100");
        click(r.findViewById(R.id.rb_alipay));
        click(r.findViewById(R.id.button_ok));
        // Starting the pay screen happens only once pending work has run, so the test polls
        // instead of checking right away.
        assertTrue(waitFor(() -> shadowOf(r).peekNextStartedActivityForResult() != null));
        assertEquals(AlixPayActivity.class.getName(), shadowOf(r).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The pay screen's own result goes back to the recharge screen. The success panel stays
        // gone, meaning the recharge counts as unpaid.
        giveBack(r, follow(r));
        assertEquals(View.GONE, r.findViewById(R.id.ll_succeed).getVisibility());
        click(r.findViewById(R.id.button_detail));
        assertTrue(follow(r) instanceof BalanceDetailActivity);
        UserCanUseBalanceActivity balance = start(UserCanUseBalanceActivity.class);
        // The usable balance is still the seeded 1249.25, because the unpaid recharge added
        // nothing.
        assertTrue(waitFor(() -> text(balance, R.id.can_use_balance_price).equals("1249.25")));
    }

    @Test
    public void bindCardNeedsValidNumberAndCodeAndUnbindRemovesThatCard() throws Exception {
        signIn("13800000001", "123456");
        BindBankCardActivity bind = start(BindBankCardActivity.class);
        // This number is refused, while the next one differs only in its last digit and gets past
        // the card check.
        type(bind, R.id.et_bankcard, "6217001234567890121");
        type(bind, R.id.et_phone, "13800000001");
        click(bind.findViewById(R.id.button_bind_card));
        assertEquals("请输入正确的银行卡号！", lastToast());
        type(bind, R.id.et_bankcard, "6217001234567890122");
        click(bind.findViewById(R.id.button_bind_card));
        // The code field is still empty at this point, so the code-length check is the one that
        // fails.
        assertEquals("验证码位数不正确！", lastToast());
        click(bind.findViewById(R.id.tv_yanzheng));
        assertTrue(waitFor(() -> EcapiServer.smsCode("13800000001") != null));
        // The code is the one the server issued for this phone after tv_yanzheng was tapped.
        type(bind, R.id.et_code, EcapiServer.smsCode("13800000001"));
        click(bind.findViewById(R.id.button_bind_card));
        // Success means both the toast and the bind screen closing.
        assertTrue(waitFor(() -> "绑定成功！".equals(lastToast()) && bind.isFinishing()));

        BankCardListActivity list = start(BankCardListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.listView);
        // The seeded card plus the new one; the new card is the second row.
        assertTrue(waitFor(() -> rows(lv).size() == 2));
        assertTrue(rows(lv).get(1).contains("**** **** **** 0122"));
        for (String left : new String[]{"**** **** **** 0122", null}) {
            // Each round builds row 0 afresh from the wrapped adapter and taps its unbind button.
            // The first round removes the seeded card and leaves the 0122 card; the second removes
            // that card and leaves the empty-list panel.
            click(((ListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getView(0, null, lv).findViewById(R.id.tv_unbind));
            click(shownDialog().findViewById(R.id.tv_right));
            if (left != null) {
                assertTrue(waitFor(() -> rows(lv).size() == 1 && rows(lv).get(0).contains(left)));
            } else {
                assertTrue(waitFor(() -> list.findViewById(R.id.ll_no_card).getVisibility() == View.VISIBLE));
            }
        }
        settle();
        // each confirm unbinds the one card tapped, and no list left behind sends it again
        assertFalse(ShadowToast.showedToast("银行卡不存在"));
    }

    @Test
    public void withdrawalToCardLowersBalanceAndShowsInRecords() throws Exception {
        signIn("13800000001", "123456");
        MoneyManagerActivity mm = start(MoneyManagerActivity.class);
        assertTrue(waitFor(() -> text(mm, R.id.tv_totle_money).equals("¥1924.25")));
        click(mm.findViewById(R.id.ll_withdraw));
        Activity w = follow(mm);
        assertTrue(w instanceof WithdrawActivity);
        // The extractable amount is 1249.25, not the total of 1924.25. Pressing ok before any card
        // is chosen gives the choose-a-card toast.
        assertEquals("1249.25", text(w, R.id.tv_extractable));
        type(w, R.id.et_money, "100");
        click(w.findViewById(R.id.button_ok));
        assertEquals("请选择银行卡！", lastToast());

        click(w.findViewById(R.id.ll_select));
        Activity cards = follow(w);
        ListView lv = (ListView) cards.findViewById(R.id.listView);
        assertTrue(waitFor(() -> rows(lv).size() == 1));
        // ListView positions count header rows, which rows() leaves out, so the single card is at
        // position 1 here.
        lv.performItemClick(null, 1, 0);
        giveBack(w, cards);
        // The chosen card comes back as the card screen's result and is shown by bank name.
        assertEquals("中国工商银行", text(w, R.id.tv_card));

        type(w, R.id.et_money, "2000");
        click(w.findViewById(R.id.button_ok));
        // 2000 is more than the extractable 1249.25.
        assertEquals("提现额度不能大于可提额度！", lastToast());
        type(w, R.id.et_money, ".");
        click(w.findViewById(R.id.button_ok));
        assertEquals("请输入正确的金额！", lastToast());
        type(w, R.id.et_money, "100");
        click(w.findViewById(R.id.button_ok));
        // Confirming in the dialog opens the password screen, which is followed next.
        click(shownDialog().findViewById(R.id.tv_ok));
        Activity pw = follow(w);
        assertTrue(pw instanceof InputPasswordActivity);
        type(pw, R.id.password_view, "666666");
        click(pw.findViewById(R.id.button_ok));
        // Handing back the password result lets the withdrawal go through; the withdraw screen
        // then closes and starts the success screen.
        giveBack(w, pw);
        assertTrue(waitFor(() -> w.isFinishing()));
        assertTrue(follow(w) instanceof WithdrawSucceedActivity);

        MoneyManagerActivity again = start(MoneyManagerActivity.class);
        // The frozen amount is unchanged at 1299.25.
        assertTrue(waitFor(() -> text(again, R.id.tv_freeze_money).equals("1299.25元")));
        click(again.findViewById(R.id.ll_withdraw));
        Activity next = follow(again);
        // 1249.25 − 100 = 1149.25 left to withdraw.
        assertEquals("1149.25", text(next, R.id.tv_extractable));
        click(next.findViewById(R.id.button_detail));
        Activity records = follow(next);
        assertTrue(records instanceof WithdrawalRecordActivity);
        ListView rl = (ListView) records.findViewById(R.id.withdrawable_record_listview);
        // The new withdrawal is row 0 of three, showing ¥100.00 and awaiting review.
        assertTrue(waitFor(() -> rows(rl).size() == 3 && rows(rl).get(0).contains("¥100.00") && rows(rl).get(0).contains("等待审核")));
    }

    @Test
    public void bonusWithdrawalIsSubmittedAndAWaitingOneCanBeCancelled() throws Exception {
        signIn("13800000001", "123456");
        UserCanUseBalanceActivity b = start(UserCanUseBalanceActivity.class);
        assertTrue(waitFor(() -> text(b, R.id.can_use_balance_price).equals("1249.25")));
        click(b.findViewById(R.id.can_use_cash_withdrawals));
        Dialog d = shownDialog();
        EditText amount = (EditText) d.findViewById(R.id.withdrawable_dialog_amount);
        amount.setText(".");
        // The dialog's amount field rewrites a lone point as "0.".
        assertEquals("0.", amount.getText().toString());
        amount.setText("2000");
        // 2000 is above the usable 1249.25, so the over-range notice appears as soon as the text
        // changes.
        assertEquals(View.VISIBLE, d.findViewById(R.id.withdrawable_dialog_excess_range).getVisibility());
        amount.setText("200");
        ((EditText) d.findViewById(R.id.withdrawable_dialog_edittext)).setText("招商银行 6225001234567890");
        click(d.findViewById(R.id.withdrawable_dialog_submit));
        assertTrue(waitFor(() -> shadowOf(b).peekNextStartedActivity() != null));
        Activity ok = follow(b);
        assertTrue(ok instanceof WithdrawalSuccessActivity);
        // The success screen shows the account text typed into the dialog.
        assertTrue(texts(ok).contains("招商银行 6225001234567890"));

        WithdrawalRecordActivity records = start(WithdrawalRecordActivity.class);
        ListView rl = (ListView) records.findViewById(R.id.withdrawable_record_listview);
        assertTrue(waitFor(() -> rows(rl).size() == 3));
        ListAdapter a = ((HeaderViewListAdapter) rl.getAdapter()).getWrappedAdapter();
        // The row view built from the wrapped adapter carries its own click handling, which opens
        // the record detail.
        click(a.getView(0, null, rl));
        Activity detail = follow(records);
        assertTrue(detail instanceof WithdrawalRecordDetailActivity);
        View cancel = detail.findViewById(R.id.withdrawable_record_detail_cancel_withdrawal);
        // The cancel button appears only once the detail has loaded and the record is still
        // waiting.
        assertTrue(waitFor(() -> cancel.getVisibility() == View.VISIBLE));
        click(cancel);
        click(shownDialog().findViewById(R.id.my_dialog_positive));
        assertTrue(waitFor(detail::isFinishing));
        UserCanUseBalanceActivity after = start(UserCanUseBalanceActivity.class);
        // After cancelling, the 200 comes back and the balance is again 1249.25.
        assertTrue(waitFor(() -> text(after, R.id.can_use_balance_price).equals("1249.25")));
        WithdrawalRecordActivity again = start(WithdrawalRecordActivity.class);
        ListView al = (ListView) again.findViewById(R.id.withdrawable_record_listview);
        // The record stays in the list, still three rows, but row 0 now shows cancelled.
        assertTrue(waitFor(() -> rows(al).size() == 3 && rows(al).get(0).contains("已取消")));
    }

    @Test
    public void realNameCheckRefusesBadIdNumber() throws Exception {
        signIn("13800000002", "abc12345");
        MoneyManagerActivity mm = start(MoneyManagerActivity.class);
        // The second seeded user has ¥300.00 and no real-name check yet.
        assertTrue(waitFor(() -> mm.findViewById(R.id.ll_withdraw).getVisibility() == View.VISIBLE
                && text(mm, R.id.tv_totle_money).equals("¥300.00")));
        click(mm.findViewById(R.id.ll_withdraw));
        // Withdrawing first asks in a dialog whether to do the real-name check; tv_right accepts
        // and opens the certification screen.
        click(shownDialog().findViewById(R.id.tv_right));
        Activity c = follow(mm);
        assertTrue(c instanceof CertificationActivity);
        type(c, R.id.et_name, "李四");
        type(c, R.id.et_idcard, "110105199003071234");
        type(c, R.id.et_code, "123456");
        click(c.findViewById(R.id.button_ok));
        // This ID number is refused with a toast even before any code was requested, and the
        // screen stays open.
        assertEquals("身份证号码不正确！", lastToast());
        assertFalse(c.isFinishing());
        click(c.findViewById(R.id.tv_yanzheng));
        assertTrue(waitFor(() -> EcapiServer.smsCode("13800000002") != null));
        type(c, R.id.et_idcard, "440304198812120025");
        type(c, R.id.et_code, EcapiServer.smsCode("13800000002"));
        click(c.findViewById(R.id.button_ok));
        assertTrue(waitFor(c::isFinishing));
        // Passing the check puts the name both into the session's user info and into the bind-card
        // screen's name field.
        assertTrue(SESSION.getInstance().getUserInfo().contains("李四"));
        assertEquals("李四", text(start(BindBankCardActivity.class), R.id.tv_name));
    }

    @Test
    public void invitationPageShowsShareLinkAndItsQrCode() throws Exception {
        signIn("13800000001", "123456");
        File oldCache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "webcache/page");
        // mkdirs returning true shows that the stale cache directory did not exist before this
        // test created it.
        assertTrue(oldCache.mkdirs());
        InvitedFriendActivity a = start(InvitedFriendActivity.class);
        // Starting the invitation screen deletes the whole webcache directory, not just the page
        // folder inside it.
        assertFalse(oldCache.getParentFile().exists());
        // The share link is built on the port of this test's server.
        String link = "http://127.0.0.1:" + port + "/page/invite.1";
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertTrue(waitFor(() -> link.equals(shadowOf(web).getLastLoadedUrl())));
        click(a.findViewById(R.id.ll_erweima));
        Dialog d = shownDialog();
        assertTrue(d instanceof DialogErWeiMa);
        // The QR bitmap is read back pixel by pixel and decoded with ZXing; the decoded text has
        // to be exactly the link the WebView loaded.
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource src = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px);
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText());
    }

    @Test
    public void invitedAndRebateListsShowServerEntries() throws Exception {
        signIn("13800000001", "123456");
        InvitedRecordActivity invited = start(InvitedRecordActivity.class);
        ListView lv = (ListView) invited.findViewById(R.id.listView);
        assertTrue(waitFor(() -> rows(lv).size() == 1 && rows(lv).get(0).contains("李四")));
        assertEquals("1", text(invited, R.id.tv_number));
        click(invited.findViewById(R.id.tv_money));
        Activity money = follow(invited);
        assertTrue(money instanceof InvitedRecordMoneyActivity);
        ListView ml = (ListView) money.findViewById(R.id.listView);
        assertTrue(waitFor(() -> rows(ml).size() == 1));
        String total = text(money, R.id.tv_totle_money);
        // The single rebate row shows the friend's name and an amount equal to the page total, in
        // that order.
        assertEquals("[李四, ¥" + total + "]", rows(ml).get(0).toString());
        // A zero total would make the row check above pass trivially, so it is ruled out here.
        assertFalse("0.00".equals(total));

        UserRecommendActivity rec = start(UserRecommendActivity.class);
        ListView bl = (ListView) rec.findViewById(R.id.user_recommend_detail_listview);
        // Both the bonus count and the three detail rows come from one reply, so they are awaited
        // together.
        assertTrue(waitFor(() -> text(rec, R.id.user_recommend_bonus_count).equals("1") && rows(bl).size() == 3));
        click(rec.findViewById(R.id.user_recommend_myrecommend_view));
        Activity members = follow(rec);
        // There is no waitFor here: the members list has to be filled during the settle that
        // follow's start runs.
        assertEquals(2, rows((ListView) members.findViewById(R.id.mebers_detail_listview)).size());
    }
}
