/*
 * Drives the account screens end to end under Robolectric, with one scenario per test method. The
 * scenarios are: signing in by password or by a WeChat answer, signing up by phone, resetting the
 * password by phone or email, editing the nickname and both passwords, signing out, and a deep
 * link that needs sign-in. Each test types into fields and clicks buttons through the AppTest
 * helpers. It then reads the outcome from the session singleton, the last toast, the screen texts,
 * or whether a screen is finishing. Some checks are asserted straight after the click or a settle;
 * answers that come back from the server are polled with waitFor.
 */
package module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import brarilia.SESSION;
import com.beitaimaoyi.xinlingshou.R;
import com.beitaimaoyi.xinlingshou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import module.user.activity.ModifyNickNameActivity;
import module.user.activity.ModifyPasswordActivity;
import module.user.activity.ModifyPayPasswordActivity;
import module.user.activity.SettingActivity;
import module.user.activity.UserFindPasswordActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserRegisterActivity;
import module.user.utils.InPutContentUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import server.EcapiServer;
import testsupport.AppTest;

/** Sign-in, sign-up, find password, profile, passwords, settings. */
public class AccountTest extends AppTest {

    /**
     * Starts a new profile screen, so the text comes from a freshly opened screen rather than one
     * left from earlier in the test, and returns whether waitFor saw the text appear.
     */
    private static boolean profileShows(String text) {
        UserInformationActivity info = start(UserInformationActivity.class);
        return waitFor(() -> texts(info).contains(text));
    }

    @Test
    public void signInReachesProfile() {
        UserLoginActivity login = start(UserLoginActivity.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.login_button));
        // Both conditions must hold together: the session reports a signed-in user, and the
        // sign-in screen has begun to finish.
        assertTrue(waitFor(() -> SESSION.getInstance().getIsLogin() && login.isFinishing()));
        assertTrue(profileShows("张三"));
    }

    @Test
    public void weChatSignInAnswerSignsInOnTheSignInScreen() {
        // The sign-in screen is started first because the assertion below expects it, not the
        // answer screen, to finish once WeChat's answer signs the user in.
        UserLoginActivity login = start(UserLoginActivity.class);
        // no WeChat app here: the answer screen closes at once, and WeChat's answer is handed to it by hand
        WXEntryActivity answer = start(WXEntryActivity.class);
        // A successful SendAuth answer carrying a code and an open id, passed to onResp directly
        // in place of the one the WeChat app would deliver.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code";
        resp.openId = "wx-open-id";
        answer.onResp(resp);
        assertTrue(waitFor(() -> SESSION.getInstance().getIsLogin() && login.isFinishing()));
    }

    @Test
    public void signInRefusesWrongPasswordAndEmptyFields() {
        UserLoginActivity login = start(UserLoginActivity.class);
        // The three attempts run in order. An empty user name and then an empty password are
        // checked after settle alone. The wrong password is polled until the refusal toast
        // arrives.
        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.login_button));
        settle();
        assertEquals("请输入用户名", lastToast());
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "");
        click(login.findViewById(R.id.login_button));
        settle();
        assertEquals("密码不能为空", lastToast());
        type(login, R.id.login_password, "000000");
        click(login.findViewById(R.id.login_button));
        assertTrue(waitFor(() -> "密码错误".equals(lastToast())));
        // A refused password must leave the session signed out and the sign-in screen open for
        // another try.
        assertFalse(SESSION.getInstance().getIsLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpByPhoneWithCode() throws Exception {
        loadConfig();
        UserLoginActivity login = start(UserLoginActivity.class);
        // The right-hand button of the top bar opens a code screen first. The register screen
        // starts only after that code is accepted, which is why the test waits for a started
        // activity before following it.
        click(login.findViewById(R.id.user_top_view_right));
        Activity code = follow(login);
        type(code, R.id.et_request_code, "100001");
        click(code.findViewById(R.id.user_next));
        assertTrue(waitFor(() -> shadowOf(code).peekNextStartedActivity() != null));
        Activity register = follow(code);
        assertTrue(register instanceof UserRegisterActivity);
        type(register, R.id.user_register_phonenumber, "13900000009");
        click(register.findViewById(R.id.user_register_verifica_code_get_phone));
        // smsCode turns non-null once a code has been issued for the number, and that same value
        // is typed back below.
        assertTrue(waitFor(() -> EcapiServer.smsCode("13900000009") != null));
        type(register, R.id.user_register_verifica_code_phone, EcapiServer.smsCode("13900000009"));
        type(register, R.id.user_register_password_phone, "pass1234");
        type(register, R.id.user_register_password_confirm_phone, "pass1234");
        click(register.findViewById(R.id.user_register_confirm_phone));
        assertTrue(waitFor(() -> SESSION.getInstance().getIsLogin()));
        // Several dialogs may have been shown during the flow, so the loop picks one that is still
        // showing and holds the register OK button; if more than one matches, the last one wins.
        View ok = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_register_ok) != null) ok = d.findViewById(R.id.dialog_register_ok);
        }
        assertNotNull(ok);
        click(ok);
        // Confirming the dialog finishes the register screen and the sign-in screen under it
        // together, and the new account's profile then shows its phone number.
        assertTrue(register.isFinishing() && login.isFinishing());
        assertTrue(profileShows("13900000009"));
    }

    @Test
    public void resetPasswordByPhone() {
        loadConfig();
        UserFindPasswordActivity find = start(UserFindPasswordActivity.class);
        type(find, R.id.find_password_phone, "13800000002");
        click(find.findViewById(R.id.find_password_get_code));
        assertTrue(waitFor(() -> EcapiServer.smsCode("13800000002") != null));
        // Types a code certain to differ from the one sent: 000000 unless that is the real code,
        // in which case 111111. The first submit therefore always meets the wrong-code toast.
        type(find, R.id.find_password_code, "000000".equals(EcapiServer.smsCode("13800000002")) ? "111111" : "000000");
        type(find, R.id.find_password_new, "newpass1");
        type(find, R.id.find_password_confirm, "newpass1");
        click(find.findViewById(R.id.find_password_phone_submit));
        assertTrue(waitFor(() -> "验证码错误".equals(lastToast())));
        // The real code is then entered while the new-password fields are kept. A finishing screen
        // plus a sign-in with newpass1 show that the reset took effect.
        type(find, R.id.find_password_code, EcapiServer.smsCode("13800000002"));
        click(find.findViewById(R.id.find_password_phone_submit));
        assertTrue(waitFor(find::isFinishing));
        signIn("13800000002", "newpass1");
    }

    @Test
    public void resetPasswordByEmailReplacesTheOldOne() {
        loadConfig();
        UserFindPasswordActivity find = start(UserFindPasswordActivity.class);
        click(find.findViewById(R.id.user_find_password_email_ll));
        View submit = find.findViewById(R.id.find_password_email_submit);
        // A malformed address gets its toast checked straight after the click, while the
        // unregistered address is polled for the server's reply.
        type(find, R.id.find_password_email, "zhangsan@");
        click(submit);
        assertEquals(find.getString(R.string.input_email), lastToast());
        type(find, R.id.find_password_email, "nobody@example.com");
        click(submit);
        assertTrue(waitFor(() -> "该邮箱未注册".equals(lastToast())));
        type(find, R.id.find_password_email, "zhangsan@example.com");
        click(submit);
        assertTrue(waitFor(find::isFinishing));
        assertEquals(find.getString(R.string.reset_password_email_sended), lastToast());
        // Signing in to the first seeded account with its old password now fails. This shows the
        // emailed reset replaced that account's password, so the address used belongs to that
        // account.
        UserLoginActivity login = start(UserLoginActivity.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.login_button));
        assertTrue(waitFor(() -> "密码错误".equals(lastToast())));
    }

    @Test
    public void changeNickname() throws Exception {
        signIn("13800000001", "123456");
        UserInformationActivity info = start(UserInformationActivity.class);
        // The profile must show the current nickname before its row is tapped, so the later check
        // sees a real change.
        assertTrue(waitFor(() -> texts(info).contains("张三")));
        click(info.findViewById(R.id.info_nickname_row));
        Activity nick = follow(info);
        assertTrue(nick instanceof ModifyNickNameActivity);
        // A two-letter nickname breaks the nickname rule and gets that rule's toast, and the
        // screen stays open for a valid name.
        type(nick, R.id.modify_nick_name, "ab");
        click(nick.findViewById(R.id.modify_nick_name_save));
        assertEquals(nick.getString(R.string.input_nickname_byrule), lastToast());
        type(nick, R.id.modify_nick_name, "小张同学");
        click(nick.findViewById(R.id.modify_nick_name_save));
        assertTrue(waitFor(nick::isFinishing));
        // giveBack hands the edit screen's result to the profile screen, which updates its own
        // text in place; a newly opened profile must show the new name too.
        giveBack(info, nick);
        assertTrue(texts(info).contains("小张同学"));
        assertTrue(profileShows("小张同学"));
    }

    @Test
    public void changeLoginAndPayPassword() {
        signIn("13800000001", "123456");
        ModifyPasswordActivity pw = start(ModifyPasswordActivity.class);
        type(pw, R.id.old_password, "123456");
        type(pw, R.id.new_password, "654321");
        // The confirmation differs from the new password only in the last digit, and the mismatch
        // toast is read without waiting.
        type(pw, R.id.confirm_new_password, "654320");
        click(pw.findViewById(R.id.modify_btn));
        assertEquals("两次输入的新密码不一致", lastToast());
        // A wrong old password with matching new ones needs the server's answer, hence the poll.
        type(pw, R.id.old_password, "111111");
        type(pw, R.id.confirm_new_password, "654321");
        click(pw.findViewById(R.id.modify_btn));
        assertTrue(waitFor(() -> "原密码错误".equals(lastToast())));
        type(pw, R.id.old_password, "123456");
        click(pw.findViewById(R.id.modify_btn));
        assertTrue(waitFor(pw::isFinishing));
        // The session is cleared before signing in with 654321, so that sign-in proves the new
        // login password and not a leftover session.
        SESSION.getInstance().clear();
        signIn("13800000001", "654321");

        ModifyPayPasswordActivity pay = start(ModifyPayPasswordActivity.class);
        // The pay password starts as 666666. After it is changed to 112233, a second screen using
        // 666666 must be refused and stay open.
        type(pay, R.id.old_password, "666666");
        type(pay, R.id.new_password, "112233");
        type(pay, R.id.confirm_new_password, "112233");
        click(pay.findViewById(R.id.modify_btn));
        assertTrue(waitFor(pay::isFinishing));
        ModifyPayPasswordActivity again = start(ModifyPayPasswordActivity.class);
        type(again, R.id.old_password, "666666");
        type(again, R.id.new_password, "445566");
        type(again, R.id.confirm_new_password, "445566");
        click(again.findViewById(R.id.modify_btn));
        assertTrue(waitFor(() -> "支付密码错误".equals(lastToast())));
        assertFalse(again.isFinishing());
    }

    @Test
    public void settingsSignOutClearsSession() {
        signIn("13800000001", "123456");
        SettingActivity setting = start(SettingActivity.class);
        View logout = setting.findViewById(R.id.setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        // Signing out takes effect with no waiting: the session flag drops, the token becomes the
        // empty string, and the sign-out button is hidden.
        assertFalse(SESSION.getInstance().getIsLogin());
        assertEquals("", SESSION.getInstance().getToken());
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void loginGatedLinkOpensAfterSignIn() throws Exception {
        // No one is signed in here, so the profile link first opens the sign-in screen. Only after
        // signing in does that screen finish and start the profile.
        SettingActivity from = start(SettingActivity.class);
        DeepLinkingUtils.showDeepLinking(from, "deeplink://goto/profile");
        Activity login = follow(from);
        assertTrue(login instanceof UserLoginActivity);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.login_button));
        assertTrue(waitFor(login::isFinishing));
        Activity profile = follow(login);
        assertTrue(profile instanceof UserInformationActivity);
        assertTrue(waitFor(() -> texts(profile).contains("张三")));
    }

    @Test
    public void inputRules() {
        // Each pair differs in one character, so the expected results turn on it. For the phone
        // number that is the second digit; for the card and ID numbers it is the final check digit
        // or character.
        assertTrue(InPutContentUtils.isPhone("13800000001"));
        assertFalse(InPutContentUtils.isPhone("12800000001"));
        assertTrue(InPutContentUtils.checkBankCard("6222021234567890128"));
        assertFalse(InPutContentUtils.checkBankCard("6222021234567890127"));
        assertTrue(InPutContentUtils.isIdCard("11010519491231002X"));
        assertFalse(InPutContentUtils.isIdCard("110105194912310021"));
    }
}
