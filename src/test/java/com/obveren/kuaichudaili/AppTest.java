package com.obveren.kuaichudaili;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tumblr.remember.Remember;

import java.net.URI;
import java.util.concurrent.Callable;

import backend.StandInBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's screens against the stand-in backend, which the setting (system property
 * kuaichudaili.backend) points at 127.0.0.1; each test starts it afresh from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final int PORT = URI.create(System.getProperty("kuaichudaili.backend")).getPort();
    protected StandInBackend backend;

    @Before
    public void startBackend() {
        backend = StandInBackend.start(PORT);
    }

    @After
    public void stopBackend() {
        try {
            // runs ButterKnife's queued click re-enable, which would otherwise block the next test's clicks
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            backend.stop();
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
    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** A tap; ButterKnife takes the next click only after the main looper has run its re-enable post. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id in an activity, a dialog or a view. */
    protected static View view(Object in, int id) {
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
}
