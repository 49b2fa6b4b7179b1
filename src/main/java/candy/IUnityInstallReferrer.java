package candy;

/**
 * The game's install referrer listener, handed to CandyInstallReferrerClient. In the game Unity's
 * AndroidJavaProxy implements it.
 */
public interface IUnityInstallReferrer {
    /**
     * referrer is "" when responseCode is not OK.
     */
    void onReceive(int responseCode, String referrer);
}
