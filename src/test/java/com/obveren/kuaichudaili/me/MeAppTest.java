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
import com.sun.net.httpserver.HttpServer;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;


import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Screen steps shared by the Me area's tests. */
public abstract class MeAppTest extends AppTest {
    ActivityController<MainActivity> mainScreen;
    MainActivity main;
    View me;
    private HttpServer failing;
    /** What the upload answers once serverFailsButUpload has run; null: HTTP 500 as every other call. */
    volatile String uploadReply;

    /** Ends the main screen, whose Me tab would stay registered for later tests' events. */
    @After
    public void closeMain() {
        if (mainScreen != null) {
            mainScreen.destroy();
        }
        RongIM.getInstance().logout();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** From now on the upload answers with the reply and every other call with HTTP 500 and no body. */
    void serverFailsButUpload(String reply) throws IOException {
        uploadReply = reply;
        backend.stop();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        failing.createContext("/", ex -> {
            byte[] sent = new byte[8192];
            while (ex.getRequestBody().read(sent) != -1) {
                // the whole request is read before answering, as a server does
            }
            String json = ex.getRequestURI().getPath().endsWith("/upload/uploadApp") ? uploadReply : null;
            byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(json == null ? 500 : 200, json == null ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        failing.start();
    }


    MeFragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return (MeFragment) f;
        }
        return null;
    }

    /** Opens tab 4 of MainActivity and waits for the profile. */
    View meTab() throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        ((ViewGroup) view(main, R.id.tabs)).getChildAt(4).performClick();
        idleUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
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
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), copy).setup().get();
    }

    static Intent forResult(Activity parent) {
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
