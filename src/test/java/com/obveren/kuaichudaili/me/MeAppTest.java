package com.obveren.kuaichudaili.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.kuaichudaili.views.fragments.MeFragment;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Screen steps shared by the Me area's tests. */
public abstract class MeAppTest extends AppTest {
    ActivityController<MainActivity> mainScreen;
    MainActivity main;
    View me;

    /** Ends the main screen, whose Me tab would stay registered for later tests' events. */
    @After
    public void closeMain() {
        // Null when the test never opened the Me tab.
        if (mainScreen != null) {
            mainScreen.destroy();
        }
        // Each test ends with the RongIM session logged out.
        RongIM.getInstance().logout();
    }

    /**
     * Null if the Me tab has not been added.
     */
    MeFragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return (MeFragment) f;
        }
        return null;
    }

    /** Opens MainActivity's Me tab and waits for the profile. */
    View meTab() throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        ((ViewGroup) view(main, R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        idleUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The fragment exists only after the tab click has been processed; the last MeFragment
            // found supplies the view.
            if (f instanceof MeFragment) me = f.getView();
        }
        loaded();
        return me;
    }

    /** Waits until the Me tab's profile call has answered. */
    void loaded() throws Exception {
        idleUntil(() -> view(me, R.id.load_pop).getVisibility() == View.GONE);
    }

    /** Starts the screen the intent names, with a copy made through a parcel as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // Writing fails for extras that cannot be parcelled, so such intents fail here as they
        // would on a device.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise the read would start past the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // An intent with no component throws NullPointerException here.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), copy).setup().get();
    }

    static Intent forResult(Activity parent) {
        // Takes the entry off the queue, so each intent started for a result can be read only
        // once.
        return shadowOf(parent).getNextStartedActivityForResult().intent;
    }

    /** Hands the finished child's result back to the parent that started it with the intent. */
    static void back(Activity child, Activity parent, Intent started) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the view; ButterKnife takes the next tap only after the main looper has run. */
    static void tap(Object in, int id) throws Exception {
        click(view(in, id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
