/*
 * Checks what Main's start does under Robolectric: it shows the player view, the billing
 * connection is attempted, and the advertising id and push token lookups fail on their own
 * threads. Outcomes that arrive from other threads are awaited through the log.
 */
package candy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends MainLaunched {
    /** Waits for the first log of tag, from the main thread or another, for ten seconds at most. */
    static ShadowLog.LogItem awaitLog(String tag) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Background threads hand their callbacks to the main looper, so each round runs those
            // first, then returns the first entry logged for the tag.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                return item;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing logged by " + tag);
    }

    @Test
    public void startShowsThePlayerAndConnectsBilling() {
        // The first child of the content frame is the view set by setContentView.
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        boolean connected = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CandyBillingClient")) {
            // Under Robolectric the real billing client answers setup with 3; only the start of
            // the log message is checked.
            connected |= item.msg.startsWith("onBillingSetupFinished: 3");
        }
        assertTrue(connected);
    }

    @Test
    public void advertisingIdIsLookedUpOffTheMainThread() throws Exception {
        // On the main thread the library throws IllegalStateException; without Play services it
        // answers unavailable, and the id keeps its value.
        assertTrue(awaitLog("Platform").throwable instanceof GooglePlayServicesNotAvailableException);
        assertNull(Platform.GOOGLE_ADID);
    }

    @Test
    public void pushTokenIsAskedFromFirebaseMessaging() throws Exception {
        // The token request fails here, so Main logs this message and FCM_TOKEN stays null.
        assertEquals("Fetching FCM registration token failed", awaitLog("Main").msg);
        assertNull(Platform.FCM_TOKEN);
    }
}
