package candy;

/**
 * The game's purchase listener, handed to CandyBillingClient.init(). In the game Unity's
 * AndroidJavaProxy implements it.
 */
public interface IUnityPurchase {
    /**
     * json is a JSON array of the original JSON of each SKU's details.
     */
    void updateProducts(String json);

    /**
     * code is 0 for a purchase, else an error code; productId holds a purchase's ids joined by
     * commas.
     */
    void purchaseComplete(int code, String productId, String message, String originalJson, String signature);
}
