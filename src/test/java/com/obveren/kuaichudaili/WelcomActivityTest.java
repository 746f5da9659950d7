/*
 * Checks the splash screen's routing against the local backend. With nothing stored it starts
 * LoginActivity and saves what the version call returns. Once logged in it starts MainActivity.
 * When the server answers flag 0 it stays put. A server answering 500 still routes to login, after
 * a network toast.
 */
package com.obveren.kuaichudaili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.kuaichudaili.views.activitys.WelcomActivity;
import com.obveren.kuaichudaili.views.activitys.user.LoginActivity;
import com.sun.net.httpserver.HttpServer;
import com.tumblr.remember.Remember;

import android.os.Looper;

import java.net.InetSocketAddress;

import backend.StandInBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash asks the server for the version and routes. */
public class WelcomActivityTest extends AppTest {
    @Test
    public void routesToLoginOrMainAndStaysOnAFailedAnswer() throws Exception {
        Robolectric.setupActivity(WelcomActivity.class);
        nextStarted(LoginActivity.class);
        // These are the values the splash stores from the version answer, including the apk
        // address under the backend's base URL.
        assertEquals(2, Remember.getInt("service_code", 0));
        assertEquals(System.getProperty("kuaichudaili.backend") + "apk/kuaichudaili.apk", Remember.getString("", null));
        assertEquals(1, Remember.getInt("package_code", 0));

        loggedIn();
        Robolectric.setupActivity(WelcomActivity.class);
        nextStarted(MainActivity.class);

        backend.stop();
        // Replaces the backend with a server that answers every path with flag 0. It uses the same
        // port, so the app's base URL still reaches it.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"flag\":0,\"message\":\"no\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            WelcomActivity stays = Robolectric.setupActivity(WelcomActivity.class);
            // Gives the network answer real time to arrive off the main thread before the looper
            // runs its callback.
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(stays.isFinishing());
        } finally {
            refusing.stop(0);
            // Stopping this server first frees the port. A fresh backend then gives stopBackend
            // one to stop.
            backend = StandInBackend.start(PORT);
        }
    }

    @Test
    public void aFailingServerShowsTheNetworkMessageAndStillRoutes() throws Exception {
        serverFails();
        Robolectric.setupActivity(WelcomActivity.class);
        nextStarted(LoginActivity.class);
        assertEquals("请检查网络", toast());
    }
}
