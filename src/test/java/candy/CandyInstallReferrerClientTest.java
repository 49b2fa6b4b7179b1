/*
 * Tests that CandyInstallReferrerClient reads the referrer from a fake Play Store set into its
 * private referrerClient field. The fake answers startConnection at once on the calling thread, so
 * start() has called the listener and closed the fake before it returns.
 */
package candy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CandyInstallReferrerClientTest {
    /** The test's own Play Store: it answers code and a referrer. */
    static class PlayStoreReferrer extends InstallReferrerClient {
        int code;
        boolean closed;

        @Override
        public boolean isReady() {
            // This stays true until endConnection, so closed shows whether the client ended the
            // connection.
            return !closed;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            // The fake answers synchronously, not later as Play does.
            listener.onInstallReferrerSetupFinished(code);
        }

        @Override
        public void endConnection() {
            closed = true;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            Bundle bundle = new Bundle();
            bundle.putString("install_referrer", "utm_source=test");
            return new ReferrerDetails(bundle);
        }
    }

    final List<String> received = new ArrayList<String>();

    PlayStoreReferrer start(int code) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CandyInstallReferrerClient client = new CandyInstallReferrerClient(activity,
                (int responseCode, String referrer) -> received.add(responseCode + " " + referrer));
        PlayStoreReferrer store = new PlayStoreReferrer();
        store.code = code;
        // The field is replaced after construction but before start, so start talks only to the
        // fake.
        ReflectionHelpers.setField(client, "referrerClient", store);
        client.start();
        return store;
    }

    @Test
    public void readsTheReferrerOnceAndCloses() {
        assertTrue(start(InstallReferrerClient.InstallReferrerResponse.OK).closed);
        // OK gives code 0 and the referrer that the fake's bundle holds, and the connection is
        // closed.
        assertEquals(Arrays.asList("0 utm_source=test"), received);
    }

    @Test
    public void anyOtherCodeGivesAnEmptyReferrer() {
        assertTrue(start(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE).closed);
        // A failed setup gives code 1 and an empty referrer, and the connection is still closed.
        assertEquals(Arrays.asList("1 "), received);
    }
}
