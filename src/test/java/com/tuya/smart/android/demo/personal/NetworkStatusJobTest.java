/*
 * Runs the network check screen against a loopback port, which is passed in through the
 * netping.address system property. runCheck presses start and checks that the working panel shows.
 * It then advances the main looper's clock while giving background threads real time, until the
 * result panel appears. tearDown clears the property so other tests do not inherit the address.
 */
package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * The network check job: the check measures ten connections (here to a server on this machine,
 * through the netping.address setting) and shows the verdict ten seconds later; an unreachable
 * host shows the error instead.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusJobTest {

    @After
    public void tearDown() {
        System.clearProperty("netping.address");
    }

    private static String runCheck() {
        NetworkStatusActivity activity = Robolectric.buildActivity(NetworkStatusActivity.class).setup().get();
        click(activity, R.id.bt_start);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_working).getVisibility());
        View result = activity.findViewById(R.id.rl_result);
        // Each round moves the looper clock on one second and sleeps 50 ms so connections on other
        // threads can finish. 200 rounds allow 200 clock seconds and about ten seconds of real
        // time.
        for (int i = 0; i < 200 && result.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (result.getVisibility() != View.VISIBLE) {
            fail("no result shown");
        }
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void checkTheNetwork() throws Exception {
        // A backlog of 50 lets the check's connections complete in the accept queue even though
        // this server never calls accept.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("netping.address", "127.0.0.1:" + server.getLocalPort());
            String text = runCheck();
            assertTrue(text, text.startsWith("The network is "));
        }
    }

    @Test
    public void anUnreachableHostShowsTheError() throws Exception {
        int port;
        // The socket is bound and closed at once, giving a port that was just free with nothing
        // listening, so the check's connections are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        System.setProperty("netping.address", "127.0.0.1:" + port);
        String text = runCheck();
        // The error must be non-empty text that does not begin like a verdict.
        assertTrue(text, !text.startsWith("The network is ") && !text.isEmpty());
    }
}
