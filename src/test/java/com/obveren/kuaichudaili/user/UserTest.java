/*
 * Tests the account screens through their views: log in, forgotten password, password change, log
 * out, sign-up, guide verification and the double-back exit. Helpers type into fields, click and
 * wait for the looper, and reopen the screen the app just started from its intent. Each test then
 * checks the toast, the saved keys in Remember, the push topics and which screens finish or start.
 * meTab logs in, subscribes to KCDL_1 and opens the Me tab, and the after-hook logs out of RongIM
 * and clears the topics so no test inherits them.
 */
package com.obveren.kuaichudaili.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.utils.YunBaUtils;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.kuaichudaili.views.activitys.me.UpPassWordActivity;
import com.obveren.kuaichudaili.views.activitys.user.AuthenticationActivity;
import com.obveren.kuaichudaili.views.activitys.user.DisclaimerStatementActivity;
import com.obveren.kuaichudaili.views.activitys.user.FindPasswordActivity;
import com.obveren.kuaichudaili.views.activitys.user.LoginActivity;
import com.obveren.kuaichudaili.views.activitys.user.RegisterActivity;
import com.tumblr.remember.Remember;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.security.Permission;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, forgotten and changed password, log out, sign-up, guide verification, exit. */
public class UserTest extends AppTest {
    @After
    public void resetStandIns() throws Exception {
        // Log-in stores a RongIM session and the push topic set, so both are reset after each
        // test.
        RongIM.getInstance().logout();
        pushTopics().clear();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper: ButterKnife takes no click until its re-enable post has run. */
    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Opens the screen the app has just started, from its intent. */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // nextStarted reads the intent the app just started, so this must follow the click that
        // starts the screen.
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    /**
     * Clicks log in without waiting, so callers wait for the toast or the next started screen
     * themselves.
     */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    private static MainActivity meTab() throws Exception {
        loggedIn();
        // Topic subscribed here so the log-out and password tests can check that it is left.
        YunBaUtils.subscribeUserIdTopic(RuntimeEnvironment.getApplication(), "KCDL_1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // The Me tab's view and its name load after the tab click, so the wait checks both that
        // the view exists and that it holds the shop name.
        idleUntil(() -> main.findViewById(R.id.tv_username) != null
                && "快厨生鲜店".equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
        return main;
    }

    @Test
    public void logInKeepsTheKeysSubscribesThePushTopicAndOpensMain() throws Exception {
        LoginActivity login = logIn("13800138000", "123456");
        nextStarted(MainActivity.class);
        assertEquals("登陆成功", toast());
        assertTrue(login.isFinishing());
        // Shows the keys a successful log-in saves: token 1, the login flag, both Rong keys and
        // the KCDL_1 push topic.
        assertEquals(1, Remember.getInt("token_value", 0));
        assertTrue(Remember.getBoolean("login_status", false));
        assertEquals("rong:AGENT1", Remember.getString("DSADASDSADASDTOKEN", ""));
        assertEquals("AGENT1", Remember.getString("DSADASDSADASD", ""));
        assertTrue(pushTopics().contains("KCDL_1"));
    }

    @Test
    public void logInShowsTheFirstFailedCheckOrTheServersMessage() throws Exception {
        // Each case fails a different check, in this order: empty phone, a 10-digit phone, a blank
        // password (one space counts as empty), then the server's wrong-password message.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"1380013800", "123456", "请输入正确的手机号码"},
                {"13800138000", " ", "请输入密码"}, {"13800138000", "654321", "密码错误"}};
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            idleUntil(() -> c[2].equals(toast()));
            // The loading dialog must be closed, or never shown, after every failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(Remember.getBoolean("login_status", false));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        click(Robolectric.setupActivity(LoginActivity.class), R.id.Forget_password);
        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find, R.id.input_phonenumber, "13800138000");
        // The texted code is read from the console output printed while it is sent. The regex
        // keeps the six digits after "13800138000 验证码 ".
        String sms = console(() -> {
            click(find, R.id.send_Verificationcode);
            idleUntil(() -> "发送成功".equals(toast()));
        });
        TextView send = (TextView) find.findViewById(R.id.send_Verificationcode);
        // After a send, the button counts down as 5, a digit and S, and it cannot be clicked until
        // the count ends.
        idleUntil(() -> send.getText().toString().matches("5\\dS"));
        assertFalse(send.isClickable());
        type(find, R.id.input_Verificationcode,
                sms.replaceAll("(?s).*13800138000 验证码 (\\d{6}).*", "$1"));
        type(find, R.id.input_newspassword, "abcdef");
        click(find, R.id.Reset_password);
        idleUntil(find::isFinishing);
        assertEquals("修改成功", toast());
        // After the reset, the old password 123456 is refused.
        logIn("13800138000", "123456");
        idleUntil(() -> "密码错误".equals(toast()));
    }

    @Test
    public void forgottenPasswordChecksThePhoneCodeAndPassword() throws Exception {
        FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
        click(find, R.id.send_Verificationcode);
        assertEquals("请输入手机号", toast());
        // With no phone entered, no code is sent and the button stays clickable.
        assertTrue(find.findViewById(R.id.send_Verificationcode).isClickable());
        // Each case fails one more check than the one before it. The last case is well formed, but
        // its code 000000 is refused by the server.
        String[][] cases = {{"1380013800", "123456", "abcdef", "请输入正确的手机号码"},
                {"13800138000", " ", "abcdef", "验证码不能为空"}, {"13800138000", "123456", " ", "密码不能为空"},
                {"13800138000", "123456", "abcde", "密码至少6位"}, {"13800138000", "000000", "abcdef", "验证码错误"}};
        for (String[] c : cases) {
            type(find, R.id.input_phonenumber, c[0]);
            type(find, R.id.input_Verificationcode, c[1]);
            type(find, R.id.input_newspassword, c[2]);
            click(find, R.id.Reset_password);
            idleUntil(() -> c[3].equals(toast()));
        }
        assertFalse(find.isFinishing());
    }


    @Test
    public void aFailingServerClosesTheLoadingDialogOnLogInAndPasswordReset() throws Exception {
        // Every answer after this fails, so both screens must close their loading dialog and stay
        // on the current screen.
        serverFails();
        logIn("13800138000", "123456");
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
        type(find, R.id.input_phonenumber, "13800138000");
        click(find, R.id.send_Verificationcode);
        type(find, R.id.input_Verificationcode, "123456");
        type(find, R.id.input_newspassword, "abcdef");
        click(find, R.id.Reset_password);
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(find.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void changingThePasswordFromTheMeTabLogsOut() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.ll_updataPassword);
        UpPassWordActivity up = open(UpPassWordActivity.class);
        type(up, R.id.input_oldpassword, "123456");
        type(up, R.id.input_newspassword1, "abcdef");
        type(up, R.id.input_newspassword2, "abcdef");
        click(up, R.id.Reset_password);
        nextStarted(LoginActivity.class);
        // A successful change logs out: both screens finish, the login screen starts, the token
        // becomes 0, the login flag is cleared and the topic is left.
        assertTrue(up.isFinishing() && main.isFinishing());
        assertEquals(0, Remember.getInt("token_value", -1));
        assertFalse(Remember.getBoolean("login_status", true));
        assertFalse(pushTopics().contains("KCDL_1"));
    }

    @Test
    public void changingThePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
        loggedIn();
        UpPassWordActivity up = Robolectric.setupActivity(UpPassWordActivity.class);
        // Checked in order: empty old password, empty new password, mismatched repeats, fewer than
        // six characters, then the server refusing the old password 000000.
        String[][] cases = {{"", "abcdef", "abcdef", "原密码不能为空"}, {"123456", "", "", "新密码不能为空"},
                {"123456", "abcdef", "abcdeg", "两次新密码不一致"}, {"123456", "abcde", "abcde", "密码至少6位"},
                {"000000", "abcdef", "abcdef", "原密码错误"}};
        for (String[] c : cases) {
            type(up, R.id.input_oldpassword, c[0]);
            type(up, R.id.input_newspassword1, c[1]);
            type(up, R.id.input_newspassword2, c[2]);
            click(up, R.id.Reset_password);
            idleUntil(() -> c[3].equals(toast()));
        }
        assertFalse(up.isFinishing());
        assertTrue(Remember.getBoolean("login_status", false));
    }

    @Test
    public void logOutFromTheMeTabsDialogClearsTheKeysAndLeavesThePushTopic() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.ll_unlogin);
        // Cancel keeps the user logged in. Only the OK button logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertTrue(Remember.getBoolean("login_status", false));
        click(main, R.id.ll_unlogin);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        nextStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(0, Remember.getInt("token_value", -1));
        assertFalse(Remember.getBoolean("login_status", true));
        // The Rong token key is cleared to "", not removed, so the default null never comes back.
        assertEquals("", Remember.getString("DSADASDSADASDTOKEN", null));
        assertFalse(pushTopics().contains("KCDL_1"));
    }

    @Test
    public void signUpAndGuideVerificationRunOnlyTheirChecks() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Unlike log-in, sign-up reports a blank password before a malformed phone. Once every
        // check passes, only the loading dialog appears.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"1380013800", " ", "请输入密码"},
                {"1380013800", "123456", "请输入正确的手机号码"}};
        for (String[] c : cases) {
            type(register, R.id.phonenumber, c[0]);
            type(register, R.id.password, c[1]);
            click(register, R.id.btn_register);
            assertEquals(c[2], toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        type(register, R.id.phonenumber, "13800138000");
        click(register, R.id.btn_register);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(register, R.id.tv_disclaime_rstatement);
        nextStarted(DisclaimerStatementActivity.class);

        AuthenticationActivity guide = Robolectric.setupActivity(AuthenticationActivity.class);
        assertEquals("向导认证", ((TextView) guide.findViewById(R.id.toolbar_title)).getText().toString());
        // Submitting the empty guide form starts nothing and keeps the screen open.
        click(guide, R.id.btn_submit);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void backTwiceWithinThreeSecondsFinishesAllAndExits() throws Exception {
        loggedIn();
        YunBaUtils.subscribeUserIdTopic(RuntimeEnvironment.getApplication(), "KCDL_1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first back press shows the prompt. A press 3.2 seconds later counts as a first press
        // again and shows the prompt again without finishing.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出快厨商家", toast());
        Thread.sleep(3200);
        // Clears the last toast, so the check below sees this press's toast and not the first one.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出快厨商家", toast());
        assertFalse(main.isFinishing());
        SecurityManager none = System.getSecurityManager();
        // The third press comes within three seconds and exits through System.exit(0). This
        // security manager turns that exit into a SecurityException the test can catch.
        // checkPermission allows everything else, so the old manager can be set back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("went on after the second back");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
            // isExit is a static field left true by the pending exit, so it is reset to false;
            // otherwise a later test's first back press would exit.
            Field isExit = MainActivity.class.getDeclaredField("isExit");
            isExit.setAccessible(true);
            isExit.set(null, false);
        }
        // The screen finishes before the exit call that the security manager stops.
        assertTrue(main.isFinishing());
    }
}
