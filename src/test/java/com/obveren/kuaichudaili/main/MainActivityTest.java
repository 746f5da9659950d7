/*
 * Drives MainActivity through its five bottom tabs and its version check. The first test starts
 * with the stored red-dot flag set. It checks that each tab's icon and label fit, then clicks the
 * tabs and checks that exactly one fragment in the content container is visible, that it matches
 * the tab, and that the tab index is stored. It then follows the dot through chat events, a
 * relaunch and a push. The second test varies the stored codes and download URL, and follows the
 * prompt's download to an install intent or a failure toast.
 */
package com.obveren.kuaichudaili.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.ChatMsg;
import com.obveren.kuaichudaili.utils.YunBaUtils;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.kuaichudaili.views.fragments.*;
import com.obveren.myutils.tool.FileUtil;
import com.tumblr.remember.Remember;

import de.greenrobot.event.EventBus;

import io.yunba.android.manager.YunBaManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The bottom tabs and their red dot; the update prompt. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, as on the start screen
public class MainActivityTest extends AppTest {
    @Test
    public void tabsSwitchFragmentsAndTheRedDotFollowsChat() throws Exception {
        loggedIn();
        // With the flag at 1 before launch, the dot starts visible; after the chat tab is opened
        // the flag reads 0.
        Remember.putInt("程序开启是否显示小红点", 1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View dot = main.findViewById(R.id.tv_newmsg);
        assertEquals(View.VISIBLE, dot.getVisibility());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabs);
        // The top and bottom compound padding plus one line height must fit in each tab's measured
        // height, which needs the native text metrics.
        for (int i = 0; i < 5; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // icon and label fit in the bar
            assertTrue(tab.getCompoundPaddingTop() + tab.getLineHeight() + tab.getCompoundPaddingBottom() <= tab.getHeight());
        }
        Class<?>[] types = {OrderFragment.class, ShopFragment.class, ChatFragment.class, IncomeFragment.class, MeFragment.class};
        // Starting on 1 leaves the tab shown on start, so every click is a real switch, and the
        // round ends back on tab 0.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tabs.getChildAt(i).performClick();
            idleUntil(() -> true);
            Fragment shown = null;
            // Null entries and fragments outside R.id.content_main are skipped; assertNull before
            // each assignment fails if two visible fragments share the container.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f != null && f.getId() == R.id.content_main && !f.isHidden()) {
                    assertNull(shown);
                    shown = f;
                }
            }
            // types is indexed by tab position, e.g. tab 2 must show ChatFragment.
            assertEquals(types[i], shown.getClass());
            assertEquals(i, Remember.getInt("mainactivitytabsselkect", -1));
            // The dot survives the click on tab 1, disappears at tab 2 (ChatFragment) and stays
            // hidden for tabs 3, 4 and 0.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, dot.getVisibility());
        }
        // Opening chat cleared the stored flag, which is why the relaunch below starts without the
        // dot.
        assertEquals(0, Remember.getInt("程序开启是否显示小红点", 1));
        // A ChatMsg posted while tab 0 is selected raises the dot again, and clicking TAB_MSG
        // hides it without any wait.
        EventBus.getDefault().post(new ChatMsg());
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        tabs.getChildAt(MainActivity.TAB_MSG).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        main = Robolectric.setupActivity(MainActivity.class);
        View relaunchedDot = main.findViewById(R.id.tv_newmsg);
        assertEquals(View.GONE, relaunchedDot.getVisibility());
        // opened on 订单, so a chat push raises the dot though 消息 was the last tab used
        YunBaUtils.subscribeUserIdTopic(main, "KCDL_1");
        YunBaManager.publish(main, "KCDL_1", "{\"title\":\"chat\"}");
        idleUntil(() -> relaunchedDot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void updatePromptDownloadsTheApkOnlyWhenTheServerIsNewer() throws Exception {
        // The APK URL is built from the backend base in the system property; appending ".missing"
        // later gives one whose download fails.
        String apk = System.getProperty("kuaichudaili.backend") + "apk/kuaichudaili.apk";
        loggedIn();
        // Each row is service code, package code, URL: equal codes, a package code of 0, or an
        // empty URL must all launch with no dialog.
        Object[][] noPrompt = {{2, 2, apk}, {2, 0, apk}, {2, 1, ""}};
        for (Object[] c : noPrompt) {
            Remember.putInt("service_code", (Integer) c[0]);
            Remember.putInt("package_code", (Integer) c[1]);
            Remember.putString("", (String) c[2]);
            Robolectric.setupActivity(MainActivity.class);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        File file = FileUtil.getFile("update.apk");
        Remember.putInt("package_code", 1);
        // Service 2 over package 1 prompts; the real URL must download and start the installer,
        // the ".missing" one must end in the failure toast.
        for (String url : new String[]{apk, apk + ".missing"}) {
            Remember.putInt("service_code", 2);
            Remember.putString("", url);
            Robolectric.setupActivity(MainActivity.class);
            // Launch-time toasts are cleared so the wait below sees only the toast the download
            // ends with.
            ShadowToast.reset();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
            prompt.findViewById(R.id.btn_update).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The prompt is closed by the time the download toast appears, whether it succeeded or
            // failed.
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Comparing references is enough, since url is taken from the array built with apk
            // itself.
            if (url == apk) {
                assertEquals("下载完成：" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
                Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The installer gets the APK MIME type and a FileProvider content URI for
                // update.apk, not a file URI.
                assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive "
                        + "content://com.obveren.kuaichudaili.fileprovider/external/MeiZhongLvKH/cache/update.apk",
                        install.getAction() + " " + install.getType() + " " + install.getData());
            } else {
                assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
