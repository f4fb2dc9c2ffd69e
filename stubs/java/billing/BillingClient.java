package billing;

import android.app.Activity;

/**
 * Stand-in for the app store's in-app billing, which can't be had here. No payment can be made,
 * so every purchase answers unpaid; nothing in the app sets paid.
 */
public class BillingClient {
    public static boolean paid;

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean paid);
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(sku, paid);
    }
}
