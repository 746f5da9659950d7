/*
 * Starts the app the way the launcher does and follows the activity it routes to. It prints that
 * screen's visible texts and saves a rendered PNG of it. It then asserts that the route ended at
 * LoginActivity.
 */
package com.obveren.kuaichudaili;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the launcher activity from the manifest's launcher intent, lets it
 * route, prints the screen it reached with its texts and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {
    @Test
    public void startsFromTheLauncherAndRoutes() throws Exception {
        // The package manager resolves the manifest's launcher activity, so the test follows
        // whatever entry the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch);
        // The first activity routes by starting another one. Robolectric only records started
        // activities, so the intent is waited for, taken off the queue, and built here.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity reached = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View root = reached.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Reached " + reached.getClass().getSimpleName() + ", showing:" + texts);

        // The decor view has its size after setup().visible(). Native graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("user.dir") + "/target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This is asserted only after the screenshot is written, so a wrong route still leaves the
        // picture and the printed texts to inspect.
        assertEquals("LoginActivity", reached.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Walks the tree depth first and adds each shown, non-empty TextView as " [text]", so the
     * texts appear in layout order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
