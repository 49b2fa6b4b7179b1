/*
 * Wraps the Play Billing library for a Unity game as a process-wide singleton. The host activity
 * calls create() to build the billing client and start connecting, init() to register
 * comma-separated product ids and an IUnityPurchase listener, purchase() to buy one product and
 * finish() to consume owned purchases. Results arrive through the listener callbacks this class
 * implements: they fill a cache of product details and a list of owned purchases, and forward each
 * outcome to the Unity listener as a response code plus JSON and signature strings. Failed
 * connections and failed detail queries are retried on a Handler with doubling delays capped at 15
 * minutes, and failures are logged as analytics events tagged by stage. create() must run before
 * the other public methods, because they use the billingClient it builds.
 */
package candy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own listener for purchase updates, connection state and batch product-detail
 * queries, so the client built in create() reports back to this one object.
 */
public class CandyBillingClient
        implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {
    private static final String TAG = "CandyBillingClient";
    /**
     * Backoff delays double from this start value up to the cap: 1000, 2000, 4000 ms and so on.
     * The tenth retry waits 512000 ms, and the doubled 1024000 is cut to 900000, so every retry
     * after that waits 15 minutes.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 900000L; // 15 minutes
	/**
	 * Stage labels are sent as the "stage" parameter of each analytics event, so failures can be
	 * grouped by the step that failed.
	 */
	private static final String STAGE_SETUP = "setup";
	private static final String STAGE_DETAIL = "detail";
	private static final String STAGE_PURCHASE = "purchase";
	private static final String STAGE_INVENTORY = "inventory";
	private static final String STAGE_CONSUME = "consume";

    /**
     * Static, so the registered ids outlive an instance: destroy() only clears INSTANCE. init()
     * appends to it and skips duplicates.
     */
    private static final List<String> LIST_OF_SKUS = new ArrayList<String>();

    private Activity activity;
    /**
     * Volatile, so the double-checked locking in getInstance() never hands out a partly built
     * instance to another thread.
     */
    private static volatile CandyBillingClient INSTANCE;
    private BillingClient billingClient;
    private IUnityPurchase purchaseListener;
    private Handler handler;
    // how long before the data source tries to reconnect to Google play
	private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * Backoff delay for detail-query retries, grown separately from reconnectMilliseconds.
     */
    private long reQueryDetailsMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * Purchases reported to the listener and not yet consumed. processPurchases() adds them, and
     * finish() removes each one as it starts consuming it.
     */
    private List<Purchase> _purchaseList = new ArrayList<Purchase>();
    /**
     * Product details keyed by sku. querySkuDetails() only asks for ids missing here, and
     * purchase() launches straight from a cached entry without a new query.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    /**
     * True only after a setup result of OK, and cleared on disconnect. resume() queries only while
     * it is true.
     */
    private boolean billingSetupComplete = false;
    /**
     * Set when a billing flow is launched and cleared by onPurchasesUpdated(). While it is true,
     * resume() skips its queries.
     */
    private boolean billingInProcess = false;

	/**
	 * Returns the singleton of CandyBillingClient
	 */
	public static CandyBillingClient getInstance(Activity activity) {
        // The activity passed by the first caller is kept. Activities passed later are ignored
        // until destroy() clears INSTANCE and the next call builds a new object.
        if (INSTANCE == null) {
            synchronized (CandyBillingClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CandyBillingClient(activity);
                }
            }
        }
        return INSTANCE;
    }

    private CandyBillingClient(Activity activity) {
        this.activity = activity;
    }

    public void create() {
        Log.d(TAG, "ON_CREATE");
        // A no-argument Handler binds to the calling thread's Looper, so create() must run on a
        // thread that has one, such as the activity's onCreate. Every retry and every billing-flow
        // launch is posted to it.
        handler = new Handler();
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        Log.d(TAG, "BillingClient: Start connection...");
        billingClient.startConnection(this);
    }

    public void resume() {
        // Refreshes details and purchases when the activity returns to the foreground. Only
        // uncached ids are queried, so a repeat resume with a full cache sends only the purchases
        // query.
        if (billingSetupComplete && !billingInProcess) {
            querySkuDetails();
            queryPurchases();
        }
    }

    public void destroy() {
        Log.d(TAG, "ON_DESTROY");
        if (billingClient != null) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
        // Clearing the singleton makes the next getInstance() build a new object, which then needs
        // create() again because the old client's connection has ended.
        INSTANCE = null;
    }

    @Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		int responseCode = billingResult.getResponseCode();
		String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // The rest of the class reads this flag; only an OK result sets it.
        billingSetupComplete = responseCode == BillingClient.BillingResponseCode.OK;

        if (billingSetupComplete) {
            // The billing client is ready. You can query purchases here.
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
            billingSetupComplete = true;
            // At create() time LIST_OF_SKUS is empty unless ids were registered earlier, so both
            // queries return at once and do not touch the listener before init() sets it.
            querySkuDetails();
            queryPurchases();
        } else {
			logBillingEvent(STAGE_SETUP, String.format("%s(%d).", debugMessage, responseCode));
			retryBillingServiceConnectionWithExponentialBackoff();
		}
	}

	@Override
	public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
		logBillingEvent(STAGE_SETUP, "onBillingServiceDisconnected.");
        // Clearing the flag stops resume() from querying until a reconnect succeeds.
        billingSetupComplete = false;
		retryBillingServiceConnectionWithExponentialBackoff();
	}

	/**
	 * Posts one delayed reconnect using the current delay, then doubles the delay for the next
	 * failure. The reconnect reports to this object's onBillingSetupFinished(), which either
	 * resets the delay or calls here again.
	 */
	private void retryBillingServiceConnectionWithExponentialBackoff() {
		handler.postDelayed(
				new Runnable() {
					public void run() {
						billingClient.startConnection(CandyBillingClient.this);
					}
				},
				reconnectMilliseconds);
		reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
	}

	/**
	 * Splits the ids on commas and skips empty pieces and ids already registered: "a,,b,a" adds
	 * "a" and "b". The listener is replaced on every call and must be set before any query result
	 * arrives, because the result handlers call it without a null check.
	 */
	public void init(String productIds, IUnityPurchase listener) {
        purchaseListener = listener;
        if (!TextUtils.isEmpty(productIds)) {
            // collect the comma-separated product ids
            String skus[] = productIds.split(",");
            for (String sku : skus) {
                if (!TextUtils.isEmpty(sku) && !LIST_OF_SKUS.contains(sku)) {
                    LIST_OF_SKUS.add(sku);
                }
            }
        }

		// When not ready, the connection is started on the handler thread, and its result reaches
		// onBillingSetupFinished(), which runs both queries. When ready, the queries run here
		// directly.
		if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    billingClient.startConnection(CandyBillingClient.this);
                }
            });
		} else {
            querySkuDetails();
            queryPurchases();
        }
    }

    /**
     * Goal:
     * 1.Validate the Sku Details via product ids
     * 2.Update the SkuDetails map
     */
    private void querySkuDetails() {
        // With no registered ids there is nothing to ask for, and onSkuDetailsResponse() is never
        // reached.
        if (LIST_OF_SKUS.size() == 0) {
            return;
        }

        // If the client is not ready, nothing happens. The next call comes from a successful setup
        // or from resume().
        if (billingClient.isReady()) {
            Log.d(TAG, "querySkuDetails");
            List<String> querySkus = new ArrayList<String>();
            for (String sku : LIST_OF_SKUS) {
                // Only uncached ids are requested. If every id is cached, no query is sent and no
                // callback follows.
                if (!skuDetailsMap.containsKey(sku)) {
                    querySkus.add(sku);
                }
            }
            if (querySkus.size() > 0) {
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.INAPP).setSkusList(querySkus).build();
                Log.i(TAG, "querySkuDetailsAsync");
                // Passing this object as the listener routes the answer to onSkuDetailsResponse().
                billingClient.querySkuDetailsAsync(skuDetailsParams, this);
            }
        }
    }

    @Override
	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
			logBillingEvent(STAGE_DETAIL, "billingResult is null.");
			Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
        } else {
			int responseCode = billingResult.getResponseCode();
			String debugMessage = billingResult.getDebugMessage();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // expect counts all registered ids, while found counts the whole cache, including
                // entries from earlier responses. For example, with 3 ids of which 2 were cached
                // earlier, a response holding the third gives found 3, which equals expect.
                int expect = LIST_OF_SKUS.size();
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    List<String> items = new ArrayList<String>();
                    for (SkuDetails details : skuDetailsList) {
                        skuDetailsMap.put(details.getSku(), details);
                        items.add(details.getOriginalJson());
                    }
                    JSONArray jsonArray = new JSONArray(items);
                    // Only the details in this response are sent on, as a JSON array of each
                    // item's original JSON string.
                    purchaseListener.updateProducts(jsonArray.toString());
                    int found = skuDetailsMap.size();
                    if (found == expect) {
                        Log.i(TAG, "onSkuDetailsResponse: Found " + found + " SkuDetails");
                    } else {
                        Log.e(TAG, "onSkuDetailsResponse: Expected " + expect + ", Found " + found + " SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
                    }
                } else {
                    // An OK result with no details is logged but not retried.
                    Log.e(TAG, "onSkuDetailsResponse: Expected " + expect + ", " +
                            "Found null SkuDetails. Check to see if the SKUs you requested are correctly published "
                            + "in the Google Play Console.");
                    logBillingEvent(STAGE_DETAIL, "skuDetailsList is null or empty.");
                }
			} else {
				logBillingEvent(STAGE_DETAIL, String.format("%s(%d).", debugMessage, responseCode));
				Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
				// Only a non-OK result schedules a retry. The retry queries again only the ids
				// still missing from the cache.
				retryQuerySkuDetailsWithExponentialBackoff();
			}
		}
	}

	/**
	 * Same scheme as the reconnect backoff: post with the current delay, then double it up to the
	 * 15-minute cap.
	 */
	private void retryQuerySkuDetailsWithExponentialBackoff() {
		handler.postDelayed(
				new Runnable() {
					public void run() {
						querySkuDetails();
					}
				},
				reQueryDetailsMilliseconds);
		reQueryDetailsMilliseconds =
				Math.min(reQueryDetailsMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    /**
     * Every failure to produce purchases is reported to the listener with code -100 and empty
     * fields: a client that is not ready, a null result, an error code, or an OK result with no
     * purchases. An OK result with purchases goes to processPurchases() instead.
     */
    public void queryPurchases() {
        if (LIST_OF_SKUS.size() == 0) {
            return;
        }

		if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
			logBillingEvent(STAGE_INVENTORY, "BillingClient is not ready.");
            purchaseListener.purchaseComplete(-100, "", "queryPurchases: purchase result empty or null.", "", "");
            return;
        }

		PurchasesResponseListener responseListener = (BillingResult billingResult, List<Purchase> list) -> {
			if (billingResult == null) {
				logBillingEvent(STAGE_INVENTORY, "billingResult is null.");
			} else {
				int responseCode = billingResult.getResponseCode();
				String debugMessage = billingResult.getDebugMessage();
				if (responseCode == BillingClient.BillingResponseCode.OK) {
					if (list != null && list.size() > 0) {
						processPurchases(list);
						return;
					}
				} else {
					Log.e(TAG, "Problem getting purchases: " + debugMessage);
					logBillingEvent(STAGE_INVENTORY, String.format("%s(%d).", debugMessage, responseCode));
				}
			}
			purchaseListener.purchaseComplete(-100, "", "queryPurchases: purchase result empty or null.", "", "");
		};

		// Only one-time in-app products are queried, the same type used for detail queries and
		// purchases.
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, responseListener);
        Log.d(TAG, "Refreshing purchases started.");
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
			Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
        } else {
			int responseCode = billingResult.getResponseCode();
			String debugMessage = billingResult.getDebugMessage();
			// The result of an OK update goes through processPurchases(), which returns without a
			// report if the list is null.
			if (responseCode == BillingClient.BillingResponseCode.OK) {
                processPurchases(purchases);
                // billingInProcess stays true for 500 ms after an OK update, so a resume() inside
                // that window skips its queries.
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                billingInProcess = false;
                            }
                        },
                        500);
			} else {
				// On a failed or cancelled purchase the flag clears at once, and the library's
				// response code is passed to the listener unchanged.
				billingInProcess = false;
                String message = String.format("onPurchasesUpdated: %s(%d).", debugMessage, responseCode);
                purchaseListener.purchaseComplete(responseCode, "", message, "", "");
                logBillingEvent(STAGE_PURCHASE, message);
                Log.w(TAG, message);
            }
        }
    }

    /**
     * Goal :
     * Send the purchased item detail json for track the pending or consume status
     * and product id to the Unity listener
     */
    private void processPurchases(List<Purchase> purchases) {
        // With no listener or no list, nothing is recorded or reported.
        if (purchaseListener == null || purchases == null) {
            Log.d(TAG, "processPurchases: no listener or with no purchases");
            return;
        }

        List<Purchase> handledPurchases = new ArrayList<Purchase>();
        for (Purchase purchase : purchases) {
            // Deduplicated with equals(), so a purchase returned by both the purchases query and a
            // purchase update is kept once for finish().
            if (!_purchaseList.contains(purchase)) {
                _purchaseList.add(purchase);
            }
            // handledPurchases is new on every call, so it only suppresses a second report of the
            // same purchase within one list.
            if (!handledPurchases.contains(purchase)) {
                //Callback
                handledPurchases.add(purchase);
                // A purchase covering several products is reported as one comma-joined id, so skus
                // "a" and "b" become "a,b".
                String productId = TextUtils.join(",", purchase.getSkus());
                purchaseListener.purchaseComplete(BillingClient.BillingResponseCode.OK, productId, "",
                        purchase.getOriginalJson(), purchase.getSignature());
            } else {
                Log.wtf(TAG, "SHOULD NOT HERE.");
            }
        }
    }

    /**
     * Checks run in this order. When Play services is unavailable and the client is not ready, the
     * result is code -2 with the availability code. An unregistered id gives DEVELOPER_ERROR with
     * the list size. Otherwise the purchase launches from cached details, or fetches them first,
     * after connecting if needed.
     */
    public void purchase(final String productId) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS && !billingClient.isReady()) {
			purchaseListener.purchaseComplete(-2, productId,
					String.format("Google Play services is not available(%d).", result), "", "");
			return;
		}

        if (LIST_OF_SKUS.size() == 0 || !LIST_OF_SKUS.contains(productId)) {
            purchaseListener.purchaseComplete(BillingClient.BillingResponseCode.DEVELOPER_ERROR, productId,
                        String.format("Sku list is empty or not contain %s(%d).", productId, LIST_OF_SKUS.size()), "", "");
            return;
        }

        if (!billingClient.isReady()) {
            // This one-time listener handles only this purchase's connection. On success it
            // continues the purchase; on failure it reports SERVICE_DISCONNECTED for this product.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The delay is reset on every setup result, success or failure.
                    reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
					int responseCode = billingResult.getResponseCode();
					String debugMessage = billingResult.getDebugMessage();
					billingSetupComplete = (responseCode == BillingClient.BillingResponseCode.OK);
					if (billingSetupComplete) {
						// The billing client is ready. You can query purchases here.
                        if (skuDetailsMap.containsKey(productId)) {
                            launchBillingFlow(skuDetailsMap.get(productId));
                        } else {
                            getSkuDetailAndContinuePurchase(productId);
                        }
					} else {
						String message = String.format("onBillingSetupFinished[%s(%d)].", debugMessage, responseCode);
						purchaseListener.purchaseComplete(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, productId, message, "", "");
						logBillingEvent(STAGE_PURCHASE, message);
						reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
						// The retried connection reports to the class's own
						// onBillingSetupFinished(), so it runs the routine queries but does not
						// resume this purchase.
						retryBillingServiceConnectionWithExponentialBackoff();
					}
				}

                @Override
                public void onBillingServiceDisconnected() {
					purchaseListener.purchaseComplete(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, productId, "onBillingServiceDisconnected.", "", "");
					logBillingEvent(STAGE_PURCHASE, "onBillingServiceDisconnected");
                    billingSetupComplete = false;
					reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
					retryBillingServiceConnectionWithExponentialBackoff();
                }
            });
        } else {
            if (!skuDetailsMap.containsKey(productId)) {
                getSkuDetailAndContinuePurchase(productId);
            } else {
                launchBillingFlow(skuDetailsMap.get(productId));
            }
        }
    }

    /**
     * Queries details for the one product, caches everything returned, and launches the flow if
     * the product is now cached. Every other outcome is reported as ITEM_UNAVAILABLE: an error
     * code, an OK result with an empty list, or details that do not include this id.
     */
    private void getSkuDetailAndContinuePurchase(String productId) {
        List<String> query = new ArrayList<String>();
        query.add(productId);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP).setSkusList(query).build();
        billingClient.querySkuDetailsAsync(skuDetailsParams,
				(BillingResult billingResult, List<SkuDetails> list) -> {
					int responseCode = billingResult.getResponseCode();
					String debugMessage = billingResult.getDebugMessage();
					// Process the result.
					if (responseCode == BillingClient.BillingResponseCode.OK && list.size() > 0) {
						for (SkuDetails details : list) {
							skuDetailsMap.put(details.getSku(), details);
						}

						if (skuDetailsMap.containsKey(productId)) {
							launchBillingFlow(skuDetailsMap.get(productId));
							return;
						}
					}

					String message = String.format("Item not exist![%s(%d)]", debugMessage, responseCode);
                    purchaseListener.purchaseComplete(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, productId,
                            "launchBillingFlow: " + message, "", "");
                });
    }

    private void launchBillingFlow(SkuDetails skuDetails) {
        // The launch runs on the handler's thread. Its final outcome arrives later through
        // onPurchasesUpdated().
        handler.post(() -> {
			BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
					.setSkuDetails(skuDetails)
					.build();
			BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            // The flag is set even when the launch fails. In that case the failure is only logged
            // and analysed, and the listener is not called from here.
            billingInProcess = true;
			int responseCode = billingResult.getResponseCode();
			String debugMessage = billingResult.getDebugMessage();
			if (responseCode != BillingClient.BillingResponseCode.OK) {
				String message = String.format("launchBillingFlow: %s(%d).", debugMessage, responseCode);
				logBillingEvent(STAGE_PURCHASE, message);
				Log.e(TAG, message);
			}
		});
    }

    /**
     * An empty productId consumes every stored purchase. Otherwise a purchase is consumed when its
     * comma-joined skus contain productId as a substring, so "gem" matches "gem_10".
     */
    public void finish(String productId) {
        // Consume
        if (billingClient.isReady() && _purchaseList.size() != 0) {
            for (int i = 0; i < _purchaseList.size(); i++) {
                Purchase purchase = _purchaseList.get(i);
                String skus = TextUtils.join(",", purchase.getSkus());
                if (TextUtils.isEmpty(productId) || (!TextUtils.isEmpty(productId) && skus.contains(productId))) {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

					ConsumeResponseListener listener = (BillingResult billingResult, String purchaseToken) -> {
						int responseCode = billingResult.getResponseCode();
						String debugMessage = billingResult.getDebugMessage();
						if (responseCode != BillingClient.BillingResponseCode.OK) {
							String message = String.format("%s(%d).", debugMessage, responseCode);
							logBillingEvent(STAGE_CONSUME, message);
							Log.e(TAG, message);
						}
					};
					billingClient.consumeAsync(consumeParams, listener);
                    // Each purchase leaves the list as soon as its consume request is sent, before
                    // the result arrives. A consume error is only logged.
                    _purchaseList.remove(purchase);
                    // Removing shifts the later entries down one place, so stepping i back keeps
                    // the next entry from being skipped.
                    i--;
                }
            }
        } else {
            Log.e(TAG, String.format("consumeAsync: BillingClient is not ready(%b) or purchase list is empty(%d)", billingClient.isReady(), _purchaseList.size()));
        }
    }

	/**
	 * Logs one analytics event named "candy_iap_event", with the stage and message as string
	 * parameters.
	 */
	private void logBillingEvent(String stage, String message) {
		Bundle bundle = new Bundle();
		bundle.putString("stage", stage);
		bundle.putString("message", message);
		FirebaseAnalytics.getInstance(activity).logEvent("candy_iap_event", bundle);
    }
}
