/*
 * A fake BillingClient that tests put in CandyBillingClient's place. Every call answers the
 * listener synchronously on the caller's thread, using the codes and lists that the test sets.
 * Each call is recorded in calls, and the clock in times at the same index, so tests can check
 * both order and delays. The methods the fake does not model throw.
 */
package candy;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The test's own paying Play Billing: it answers from the catalog and the owned purchases that the
 * test puts in, and records each call with the clock's time.
 */
class PayingBillingClient extends BillingClient {
    /**
     * Tests change these codes mid-test to make the next answers fail.
     */
    int setupCode = BillingResponseCode.OK;
    int detailsCode = BillingResponseCode.OK;
    int purchasesCode = BillingResponseCode.OK;
    /**
     * Set by startConnection and cleared by endConnection; a test may also set it directly.
     */
    boolean ready;
    final List<SkuDetails> catalog = new ArrayList<SkuDetails>();
    final List<Purchase> owned = new ArrayList<Purchase>();
    final List<String> calls = new ArrayList<String>();
    final List<Long> times = new ArrayList<Long>();

    static BillingResult result(int code) {
        // The debug message test is what appears in analytics messages such as "test(2).".
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("test").build();
    }

    static SkuDetails details(String sku) throws Exception {
        // getOriginalJson returns this very string, which the tests compare against, and getSku
        // reads productId.
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"$1\"}");
    }

    static Purchase purchase(String token, String... skus) throws Exception {
        // For example, purchase("t2", "b", "c") gives ids b and c, token t2 and signature sig-t2.
        return new Purchase("{\"productIds\":[\"" + TextUtils.join("\",\"", skus) + "\"],\"purchaseToken\":\""
                + token + "\",\"purchaseState\":1}", "sig-" + token);
    }

    private void call(String what) {
        calls.add(what);
        // This is the looper clock, which idle advances, so recorded times match the delays of
        // posted retries.
        times.add(SystemClock.uptimeMillis());
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        call("connect");
        // ready is set before the listener runs, so the client already sees isReady inside
        // onBillingSetupFinished.
        ready = setupCode == BillingResponseCode.OK;
        listener.onBillingSetupFinished(result(setupCode));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // The skus are joined in the order the client asked for them, as in "details a,b".
        call("details " + TextUtils.join(",", params.getSkusList()));
        List<SkuDetails> found = new ArrayList<SkuDetails>();
        for (SkuDetails details : catalog) {
            // Only the asked skus that the catalog holds are returned; the list is sent even with
            // a failing detailsCode.
            if (params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        listener.onSkuDetailsResponse(result(detailsCode), found);
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        call("purchases");
        // A copy, so later changes to owned do not reach a list the client holds.
        listener.onQueryPurchasesResponse(result(purchasesCode), new ArrayList<Purchase>(owned));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        call("flow");
        // Launching always succeeds but no purchase follows; tests call onPurchasesUpdated
        // themselves.
        return result(BillingResponseCode.OK);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        call("consume " + params.getPurchaseToken());
        // Consuming always succeeds and echoes the token, but owned is left as it is, so later
        // queries still return the purchase.
        listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
    }

    @Override
    public void endConnection() {
        call("end");
        ready = false;
    }

    @Override
    public int getConnectionState() {
        // Here and below, an unmodelled API makes the test fail at once if the client calls it.
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
            PriceChangeConfirmationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        throw new UnsupportedOperationException();
    }
}
