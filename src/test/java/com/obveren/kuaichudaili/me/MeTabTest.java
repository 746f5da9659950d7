/*
 * Opens MainActivity's Me tab through meTab and checks its header, the cached name, and the
 * screens its entries start. With token_value 99, the load ends in an unknown-user toast, and the
 * header and balance taps answer with a still-loading toast. With token_value 2, a TixianMsg
 * reload ends in the frozen toast, after which the help entry asks to log out. The last test
 * detaches and re-attaches the fragment during a reload, then checks that a failing server neither
 * freezes the account nor closes the password screen.
 */
package com.obveren.kuaichudaili.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.TixianMsg;
import com.obveren.kuaichudaili.views.activitys.WebActivity;
import com.obveren.kuaichudaili.views.activitys.me.FeedbacFeedbackActivity;
import com.obveren.kuaichudaili.views.activitys.me.HelpCenterActivity;
import com.obveren.kuaichudaili.views.activitys.me.UpPassWordActivity;
import com.obveren.kuaichudaili.views.activitys.user.LoginActivity;
import com.obveren.kuaichudaili.views.fragments.MeFragment;
import com.tumblr.remember.Remember;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's header, reload and frozen agent; its entries to feedback, help and about. */
public class MeTabTest extends MeAppTest {
    @Test
    public void showsTheProfileAndOpensTheEntries() throws Exception {
        loggedIn();
        meTab();
        assertEquals("快厨生鲜店", text(me, R.id.tv_username));
        assertEquals("13800138000", text(me, R.id.tv_phone));
        ImageView logo = (ImageView) view(me, R.id.iv_portrait);
        idleUntil(() -> logo.getDrawable() instanceof GlideDrawable);
        // Loading the profile also stores the shop name under MYNAMEIS.
        assertEquals("快厨生鲜店", Remember.getString("MYNAMEIS", null));

        tap(me, R.id.ll_about_us);
        WebActivity about = open(nextStarted(WebActivity.class));
        assertEquals("关于我们", text(about, R.id.toolbar_title));
        // The about page uses a fixed company host, not the backend property.
        assertEquals("http://company.example/QCookShop/H5/page/about.html?type=2",
                shadowOf((WebView) view(about, R.id.webview)).getLastLoadedUrl());
        tap(me, R.id.ll_Feedback_feedback);
        nextStarted(FeedbacFeedbackActivity.class);
        tap(me, R.id.ll_help_center);
        nextStarted(HelpCenterActivity.class);
    }

    @Test
    public void frozenOrUnknownAgent() throws Exception {
        loggedIn();
        // With 99 the profile call ends in the unknown-user toast, leaving no profile loaded.
        Remember.putInt("token_value", 99);
        meTab();
        assertEquals("用户不存在", toast());
        tap(me, R.id.btn_me);
        // Without a profile, the header button and the balance entry show the loading toast
        // instead of opening a screen.
        assertEquals("数据正在获取中...", toast());
        // Cleared so the balance tap's toast is not confused with the one just shown.
        ShadowToast.reset();
        tap(me, R.id.ll_balance);
        assertEquals("数据正在获取中...", toast());
        // the balance screen answers while no profile is loaded
        fragment().onActivityResult(0x100, 0x100, new Intent().putExtra("DHSAJDASdfqwq", 1.0));
        loaded();

        Remember.putInt("token_value", 2);
        // TixianMsg makes the tab reload the profile; with token_value 2 it ends in the frozen
        // toast and a dialog.
        EventBus.getDefault().post(new TixianMsg());
        idleUntil(() -> "该用户已被冻结，请联系客服".equals(toast()));
        dialog().dismiss();
        // Once frozen, the help entry asks to log out; confirming opens LoginActivity and sets
        // login_status false.
        tap(me, R.id.ll_help_center);
        assertEquals("确定退出当前账号?", text(dialog(), R.id.tv_subtitle));
        tap(dialog(), R.id.btn_ok);
        nextStarted(LoginActivity.class);
        assertFalse(Remember.getBoolean("login_status", true));
    }

    @Test
    public void viewMadeAgainAndAFailingServer() throws Exception {
        loggedIn();
        meTab();
        MeFragment fragment = fragment();
        FragmentManager fragments = main.getSupportFragmentManager();
        EventBus.getDefault().post(new TixianMsg());
        // Detaching between the event and its answer drops the view while the call is pending; the
        // new view made on attach must still get the name.
        fragments.beginTransaction().detach(fragment).commitNow();
        answered();
        fragments.beginTransaction().attach(fragment).commitNow();
        me = fragment.getView();
        loaded();
        assertEquals("快厨生鲜店", text(me, R.id.tv_username));

        // With the server failing, a reload must not end in the frozen toast.
        serverFails();
        EventBus.getDefault().post(new TixianMsg());
        loaded();
        assertNotEquals("该用户已被冻结，请联系客服", toast());
        tap(me, R.id.ll_updataPassword);
        UpPassWordActivity up = open(nextStarted(UpPassWordActivity.class));
        for (int id : new int[]{R.id.input_oldpassword, R.id.input_newspassword1, R.id.input_newspassword2}) {
            ((EditText) view(up, id)).setText("123456");
        }
        // Three matching passwords sent to the failing server leave the screen open.
        tap(up, R.id.Reset_password);
        answered();
        assertFalse(up.isFinishing());
    }
}
