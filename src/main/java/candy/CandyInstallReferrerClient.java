/*
 * Reads the install referrer once from the Play Install Referrer service and passes it, with the
 * setup response code, to an IUnityInstallReferrer listener. The constructor builds the client,
 * start() connects, and the setup callback reads the referrer, reports it, and closes the
 * connection.
 */
package candy;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class CandyInstallReferrerClient {
    static final String TAG = "CandyInstallReferrerClient";

    private InstallReferrerClient referrerClient;
    private IUnityInstallReferrer listener;

    public CandyInstallReferrerClient(Activity activity, IUnityInstallReferrer listener) {
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        this.listener = listener;
    }

    public void start() {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                String result = "";
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    // Connection established.
                    try {
                        // If reading fails, the result falls back to an empty string, so the
                        // listener can receive an OK code with no referrer.
                        result = referrerClient.getInstallReferrer().getInstallReferrer();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        result = "";
                    }
                }
                Log.i(TAG, String.format("code=%d, data=%s", responseCode, result));
                // With no listener the result is only logged.
                if (listener != null) {
                    listener.onReceive(responseCode, result);
                }
                // The connection ends after every setup result, OK or not.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect is only logged; the listener is not called.
                Log.e(TAG, "onInstallReferrerServiceDisconnected");
            }
        });
    }
}
