/*
 * Static fields hold strings for the game to read. StartGoogleAdidRetrive fills GOOGLE_ADID from a
 * background thread, so a read made before that thread ends sees the earlier value.
 */
package candy;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Values the game reads: the push token that Main fetches and the Google advertising id.
 */
public class Platform {
    static final String TAG = "Platform";

    public static String FCM_TOKEN;
    public static String GOOGLE_ADID;

    /**
     * Looks the advertising id up on a thread of its own, as the library refuses the main thread.
     * When the lookup fails, GOOGLE_ADID keeps its value.
     */
    public static void StartGoogleAdidRetrive(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GOOGLE_ADID = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                } catch (Exception e) {
                    // The failure is only logged, under tag Platform with the exception attached;
                    // MainTest waits for this log entry.
                    Log.e(TAG, "Fetching Google advertising id failed", e);
                }
            }
        }).start();
    }
}
