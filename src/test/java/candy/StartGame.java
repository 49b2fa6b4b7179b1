/*
 * Plays the game script's calls against the billing client and the install referrer client that
 * Main sets up, printing each answer the listeners get. Purchases go to the real Play Billing
 * client under Robolectric, so the printed codes show its failure paths.
 */
package candy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the hosts' part around the game and prints what comes back. Android's part
 * (MainLaunched): Firebase starts before the first activity and Main is launched. The game
 * script's part: the calls that its C# makes. Run it with: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame extends MainLaunched {
    @Test
    public void start() throws Exception {
        // This is the instance Main created at launch, reset before each test by MainLaunched.
        CandyBillingClient billing = CandyBillingClient.getInstance(main);
        billing.init("candy_pack,gem_pack", new IUnityPurchase() {
            @Override
            public void updateProducts(String json) {
                System.out.println("updateProducts: " + json);
            }

            @Override
            public void purchaseComplete(int code, String productId, String message, String originalJson, String signature) {
                System.out.println(String.format("purchaseComplete: code=%d productId=%s message=%s json=%s signature=%s",
                        code, productId, message, originalJson, signature));
            }
        });
        // Runs the posted work, such as the setup answer, before the first purchase.
        shadowOf(Looper.getMainLooper()).idle();
        billing.purchase("candy_pack");
        // An sku that was never given to init, to show its error answer.
        billing.purchase("never_registered");
        billing.queryPurchases();
        billing.finish("candy_pack");
        new CandyInstallReferrerClient(main, (int responseCode, String referrer) ->
                System.out.println(String.format("install referrer: code=%d referrer=%s", responseCode, referrer))).start();

        // The lookups run on threads of their own; their answers land on the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            // Thirty rounds: each real 100 ms sleep lets the threads finish, and each idleFor
            // moves the clock one second, 30 s in all, so delayed retries run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("Platform.GOOGLE_ADID: " + Platform.GOOGLE_ADID);
        System.out.println("Platform.FCM_TOKEN: " + Platform.FCM_TOKEN);
        // Destroy ends the billing connection and drops the billing singleton.
        controller.pause().stop().destroy();
    }
}
