package com.obveren.kuaichudaili;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.obveren.myutils.http.RetrofitManger;
import com.tumblr.remember.Remember;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.StandInBackend;
import io.yunba.android.manager.YunBaManager;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app's screens against the stand-in backend, which the setting (system property
 * kuaichudaili.backend) points at 127.0.0.1; each test starts it afresh from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final int PORT = URI.create(System.getProperty("kuaichudaili.backend")).getPort();
    protected StandInBackend backend;
    private HttpServer failing;
    /** What the upload answers once serverFails has run; null: HTTP 500 as every other call. */
    protected volatile String uploadReply;

    @Before
    public void startBackend() {
        backend = StandInBackend.start(PORT);
    }

    @After
    public void stopBackend() {
        // The finally block stops the servers even when idling throws, so the port is free for the
        // next test.
        try {
            // runs ButterKnife's queued click re-enable, which would otherwise block the next test's clicks
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            backend.stop();
            if (failing != null) {
                failing.stop(0);
            }
        }
    }

    /**
     * From now on every call gets HTTP 500 with no body, as a failing server answers; the upload
     * answers uploadReply instead when that is set.
     */
    protected void serverFails() throws IOException {
        // Stopped first because the failing server binds the same port.
        backend.stop();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        failing.createContext("/", ex -> {
            byte[] sent = new byte[8192];
            while (ex.getRequestBody().read(sent) != -1) {
                // the whole request is read before answering, as a server does
            }
            String json = ex.getRequestURI().getPath().endsWith("/upload/uploadApp") ? uploadReply : null;
            byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            // With length -1 the 500 has no body; the upload reply is sent with its exact length.
            // With uploadReply null the upload gets a 500 like every other call.
            ex.sendResponseHeaders(json == null ? 500 : 200, json == null ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        failing.start();
    }

    /**
     * Takes the windows of the activities a test leaves open off the window manager, as destroying them
     * would, so that a late change to their views (a countdown's tick) schedules no layout into the next
     * test's set-up. Dialogs stay: the app's static loading dialog is dismissed later.
     */
    @After
    public void detachActivityWindows() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                // true removes the view at once rather than on a later pass.
                WindowManagerGlobal.getInstance().removeView(window, true);
            }
        }
    }

    /** Logs in as the seeded agent 1 the way LoginActivity leaves it. */
    protected static void loggedIn() {
        Remember.putInt("token_value", 1);
        Remember.putBoolean("login_status", true);
        Remember.putString("DSADASDSADASD", "AGENT1");
        Remember.putString("DSADASDSADASDTOKEN", "rong:AGENT1");
    }

    /** Runs the main looper until the condition holds: Retrofit answers arrive through it. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Wall-clock time, not looper time: the HTTP answers come on other threads, and the 20 ms
        // sleep gives them that time.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // Checked after the condition, so a condition that holds right at the deadline still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app's backend calls have all been answered and their answers handled. */
    protected static void answered() throws Exception {
        // Assumes the app's Retrofit call factory is an OkHttpClient; its dispatcher counts every
        // call made through it.
        Dispatcher calls = ((OkHttpClient) RetrofitManger.initRetrofitJava2().callFactory()).dispatcher();
        // Zero calls alone is not enough: their callbacks must also have run on the main looper.
        idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A tap; ButterKnife takes the next click only after the main looper has run its re-enable post. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id in an activity, a dialog or a view. */
    protected static View view(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View; any other type throws
        // ClassCastException.
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    protected static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /** Waits for the next activity the app starts, and returns its intent. */
    protected static Intent nextStarted(Class<? extends Activity> expected) throws Exception {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.toString(), intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    /** The push topics the YunBa stand-in delivers to. */
    protected static Set<?> pushTopics() {
        return ReflectionHelpers.getStaticField(YunBaManager.class, "topics");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Steps run while the console is captured. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** What the stand-in backend prints while the steps run: its SMS lines, the JSON it is sent. */
    protected static String console(Steps steps) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer before it is read.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            steps.run();
        } finally {
            // Restored in finally, so a failing step does not leave System.out captured.
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    /** A slow finger drag from y by dy pixels (down if positive), then ms of the main looper's time. */
    public static void drag(View view, float y, float dy, long ms) {
        long t = SystemClock.uptimeMillis();
        // Ten moves one second apart keep the speed low, so nothing flings. With dy 600, each move
        // is 60px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, 10, y + dy, 0));
        // idleFor also advances the looper clock by ms, so delayed posts such as a snap animation
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Turns a wheel by whole rows (a LoopView row is twice its text size); it snaps and reports. */
    public static void turn(View wheel, int rows, float textSizeSp) {
        // Positive rows drag upwards. At density 1 a 25sp text gives a 50px row, so 3 rows is a
        // drag of -150px from y 400.
        drag(wheel, 400, -rows * 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                wheel.getResources().getDisplayMetrics()), 1000);
    }
}
