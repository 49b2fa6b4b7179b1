/*
 * Robolectric tests of CandyBillingClient. The private billingClient field is swapped for a
 * PayingBillingClient through reflection. The game listener records each updateProducts JSON and
 * each purchaseComplete as a "code productId signature" string. The AnalyticsEvents shadow records
 * logged events. idle moves the main looper's clock, so the client's posted and delayed work runs
 * with no real waiting. Most tests call paying() before init, because its idle lets the pending
 * connection retry reach the swapped client.
 */
package candy;

import static candy.PayingBillingClient.details;
import static candy.PayingBillingClient.purchase;
import static candy.PayingBillingClient.result;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CandyBillingClientTest.AnalyticsEvents.class)
public class CandyBillingClientTest extends MainLaunched {
    /** Records the analytics events that the real FirebaseAnalytics would send. */
    @Implements(FirebaseAnalytics.class)
    public static class AnalyticsEvents {
        /**
         * It is static, so tests clear it before reading it.
         */
        static final List<String> SENT = new ArrayList<String>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Each entry is "name stage message"; the backoff test expects "candy_iap_event setup
            // test(2).", with test being the debug message that PayingBillingClient.result sets.
            SENT.add(name + " " + params.getString("stage") + " " + params.getString("message"));
        }
    }

    final List<String> products = new ArrayList<String>();
    final List<String> results = new ArrayList<String>();
    /** The game script's listener. */
    final IUnityPurchase game = new IUnityPurchase() {
        @Override
        public void updateProducts(String json) {
            products.add(json);
        }

        @Override
        public void purchaseComplete(int code, String productId, String message, String originalJson, String signature) {
            // Message and originalJson are dropped; empty productId and signature leave two
            // trailing spaces, as in "1  ".
            results.add(code + " " + productId + " " + signature);
        }
    };

    CandyBillingClient billing() {
        return CandyBillingClient.getInstance(main);
    }

    static void idle(long millis) {
        // The main looper is paused under Robolectric; idleFor runs every task that comes due
        // within millis of clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts the paying client in place of the real one; the retry after the failed start connects it. */
    PayingBillingClient paying() {
        PayingBillingClient play = new PayingBillingClient();
        ReflectionHelpers.setField(billing(), "billingClient", play);
        // After these 1000 ms the retry has called play.startConnection, which with setupCode OK
        // leaves play ready.
        idle(1000);
        return play;
    }

    @Test
    public void initReportsEachSkusDetails() throws Exception {
        PayingBillingClient play = paying();
        play.catalog.addAll(Arrays.asList(details("a"), details("b")));
        billing().init("a,b", game);
        JSONArray json = new JSONArray(products.get(0));
        // The array keeps the order of the skus given to init.
        assertEquals(details("a").getOriginalJson(), json.getString(0));
        assertEquals(details("b").getOriginalJson(), json.getString(1));
    }

    @Test
    public void queryPurchasesReportsEachOwnedPurchase() throws Exception {
        PayingBillingClient play = paying();
        play.owned.add(purchase("t1", "a"));
        billing().init("a", game);
        results.clear();
        billing().queryPurchases();
        // The owned purchase gives code 0, its single id a, and the signature sig-t1 made by
        // purchase("t1", "a").
        assertEquals(Arrays.asList("0 a sig-t1"), results);
    }

    @Test
    public void purchaseRunsTheFlowAndReportsThePurchase() throws Exception {
        PayingBillingClient play = paying();
        billing().init("b,a", game);
        play.catalog.add(details("a"));
        results.clear();
        play.calls.clear();
        billing().purchase("a");
        // The catalog was empty at init, so purchase must look a's details up first, then open the
        // flow; idle(0) runs the work it posted.
        idle(0);
        assertEquals(Arrays.asList("details a", "flow"), play.calls);
        // Called directly, as Play would after the flow.
        billing().onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(purchase("t1", "a")));
        assertEquals(Arrays.asList("0 a sig-t1"), results);
    }

    @Test
    public void finishConsumesThePurchase() throws Exception {
        PayingBillingClient play = paying();
        play.owned.add(purchase("t1", "a"));
        billing().init("a", game);
        billing().finish("a");
        // The purchase is consumed by its token, t1.
        assertEquals("consume t1", play.calls.get(play.calls.size() - 1));
    }

    @Test
    public void failedConnectionsRetryWithBackoffAndSendEvents() {
        PayingBillingClient play = paying();
        // Every later connect now fails, which drives the backoff.
        play.setupCode = BillingResponseCode.SERVICE_UNAVAILABLE;
        play.times.clear();
        AnalyticsEvents.SENT.clear();
        long start = SystemClock.uptimeMillis();
        billing().onBillingServiceDisconnected();
        // The waits below add up to 1023000 + 2 × 900000 = 2823000 ms, about 47 minutes, so all
        // twelve attempts fit within the 50 minutes.
        idle(Duration.ofMinutes(50).toMillis());
        List<Long> waits = new ArrayList<Long>();
        for (long time : play.times) {
            waits.add(time - start);
            start = time;
        }
        // Each wait doubles from 1000 ms: 1000 × 2^9 = 512000, but the next, 1024000, is held at
        // 900000, and the same cap holds after.
        assertEquals(Arrays.asList(1000L, 2000L, 4000L, 8000L, 16000L, 32000L, 64000L, 128000L, 256000L,
                512000L, 900000L, 900000L), waits.subList(0, 12));
        // The first event comes from the disconnect, the second from the first failed setup, which
        // answers code 2.
        assertEquals(Arrays.asList("candy_iap_event setup onBillingServiceDisconnected.",
                "candy_iap_event setup test(2)."), AnalyticsEvents.SENT.subList(0, 2));
    }

    @Test
    public void failedDetailsLookupRetriesOnItsOwnDelay() throws Exception {
        PayingBillingClient play = paying();
        play.detailsCode = BillingResponseCode.ERROR;
        billing().init("a", game);
        // The retry times are taken from the first failing details call. Gaps of 1000, 2000 and
        // 4000 ms follow it, a doubling of its own, apart from the connection backoff.
        long start = play.times.get(play.calls.indexOf("details a"));
        play.calls.clear();
        play.times.clear();
        idle(7000);
        assertEquals(Arrays.asList("details a", "details a", "details a"), play.calls);
        assertEquals(Arrays.asList(start + 1000, start + 3000, start + 7000), play.times);
    }

    @Test
    public void lifecycleRefreshesOnResumeAndDestroyClosesBilling() throws Exception {
        PayingBillingClient play = paying();
        billing().init("a", game);
        CandyBillingClient first = billing();
        play.calls.clear();
        // With the client connected and no details cached, a resume asks for a's details and then
        // for purchases.
        controller.pause().resume();
        assertEquals(Arrays.asList("details a", "purchases"), play.calls);
        controller.pause().stop().destroy();
        assertEquals("end", play.calls.get(play.calls.size() - 1));
        // Destroy ends the connection and drops the singleton, so getInstance builds a new client.
        assertNotSame(first, billing());
    }

    @Test
    public void resumeRefreshesOnlyAfterSetupAndNoFlowIsOpen() throws Exception {
        PayingBillingClient play = new PayingBillingClient();
        ReflectionHelpers.setField(billing(), "billingClient", play);
        // ready is preset while the setup answer has not come yet; the resume below asks nothing,
        // so the refresh waits for setup to finish, not just for isReady.
        play.ready = true;
        play.catalog.add(details("a"));
        billing().init("a", game);
        play.calls.clear();
        controller.pause().resume();
        assertEquals(Arrays.asList(), play.calls);

        idle(1000);
        billing().purchase("a");
        idle(0);
        play.calls.clear();
        // A resume while the flow is open asks nothing. After an OK update, resumes within 499 ms
        // still ask nothing; at 500 ms only purchases are queried, as a's details are cached.
        controller.pause().resume();
        billing().onPurchasesUpdated(result(BillingResponseCode.OK), null);
        idle(499);
        controller.pause().resume();
        assertEquals(Arrays.asList(), play.calls);
        idle(1);
        controller.pause().resume();
        assertEquals(Arrays.asList("purchases"), play.calls);

        billing().purchase("a");
        idle(0);
        play.calls.clear();
        // After a failed update the next resume refreshes at once, with no 500 ms wait.
        billing().onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
        controller.pause().resume();
        assertEquals(Arrays.asList("purchases"), play.calls);
    }

    @Test
    public void purchaseErrorCodesAndCachedDetails() throws Exception {
        billing().init("a", game);
        billing().purchase("a");
        // Before paying() the real client is not connected, so purchase answers -2 with the sku
        // and an empty signature.
        assertEquals("-2 a ", results.get(0));

        PayingBillingClient play = paying();
        results.clear();
        billing().purchase("x");
        billing().purchase("a");
        billing().onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        // x was never registered and gives 5; a is registered but has no details, since the
        // catalog is empty, and gives 4; the cancel gives code 1 with empty fields.
        assertEquals(Arrays.asList("5 x ", "4 a ", "1  "), results);

        play.catalog.add(details("a"));
        billing().init("a", game);
        play.calls.clear();
        billing().purchase("a");
        idle(0);
        // The second init cached a's details, so purchase goes straight to the flow.
        assertEquals(Arrays.asList("flow"), play.calls);
    }

    @Test
    public void queryPurchasesReportsNoneOrEachPurchaseOnce() throws Exception {
        billing().init("a", game);
        billing().queryPurchases();
        // With no connection, and below with an error answer or no owned purchases, each query
        // reports one -100 with empty fields.
        assertEquals(Arrays.asList("-100  "), results);
        PayingBillingClient play = paying();
        play.purchasesCode = BillingResponseCode.ERROR;
        results.clear();
        billing().queryPurchases();
        play.purchasesCode = BillingResponseCode.OK;
        billing().queryPurchases();
        assertEquals(Arrays.asList("-100  ", "-100  "), results);

        results.clear();
        play.owned.addAll(Arrays.asList(purchase("t1", "a"), purchase("t2", "b", "c")));
        billing().queryPurchases();
        // A purchase of several skus is reported once, with its ids joined by commas.
        assertEquals(Arrays.asList("0 a sig-t1", "0 b,c sig-t2"), results);
    }

    @Test
    public void initRegistersEachSkuOnceAndAsksOnlyForMissingDetails() throws Exception {
        PayingBillingClient play = paying();
        play.catalog.addAll(Arrays.asList(details("a"), details("b")));
        billing().init("a,b,,a", game);
        billing().init("b,c", game);
        // subList(1, 5) skips the connect that paying() recorded. The empty and repeated skus are
        // dropped, so a,b is asked once; the second init asks only for the new c.
        assertEquals(Arrays.asList("details a,b", "purchases", "details c", "purchases"), play.calls.subList(1, 5));
    }

    @Test
    public void finishConsumesMatchingPurchasesOnce() throws Exception {
        PayingBillingClient play = paying();
        play.owned.addAll(Arrays.asList(purchase("t1", "gem"), purchase("t2", "gem_pack"), purchase("t3", "coin")));
        billing().init("gem,gem_pack,coin", game);
        billing().queryPurchases();
        play.calls.clear();
        billing().finish("gem");
        billing().finish("");
        // finish("gem") consumed t1 and t2, as gem_pack matches gem too; finish("") then consumed
        // only t3, since no purchase is consumed twice.
        assertEquals(Arrays.asList("consume t1", "consume t2", "consume t3"), play.calls);
    }
}
