/*
 * Unity host activity that ties the billing singleton to its own lifecycle: create on start,
 * refresh on resume, destroy on exit. It also starts the ad-id retrieval and stores the Firebase
 * messaging token in Platform.FCM_TOKEN.
 */
package candy;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayerActivity;

public class Main extends UnityPlayerActivity {
    private String TAG = "Main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CandyBillingClient.getInstance(this).create();

        Platform.StartGoogleAdidRetrive(this);
		FirebaseMessaging.getInstance().getToken()
		.addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				// On failure the token is only logged, and FCM_TOKEN keeps its earlier value.
				if (!task.isSuccessful()) {
					Log.w(TAG, "Fetching FCM registration token failed", task.getException());
					return;
				}

				// Get new FCM registration token
				Platform.FCM_TOKEN = task.getResult();
			}
		});
    }

    @Override
    protected void onResume() {
        super.onResume();

        CandyBillingClient.getInstance(this).resume();
    }

    @Override
    protected void onDestroy() {
        // Ends billing before the superclass teardown.
        CandyBillingClient.getInstance(this).destroy();
        try {
            // Views are removed only on API level 25 and lower, and any exception from that is
            // ignored.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                mUnityPlayer.removeAllViews();
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }
}
