package unnamed;

import android.app.Application;

/**
 * Holds the billing client and the subscription's product details, and stores in AppPreferences
 * whether the store reports an owned subscription.
 */
public final class BillingRepository {

    /** The subscription the Pro screen sells. */
    public static final String PRODUCT_ID = "vip_subscription";

    public static BillingRepository instance;

    public final BillingClientImpl billingClient;
    public ProductDetails cachedProductDetails;

    public BillingRepository(final Application app) {
        billingClient = new BillingClientImpl(app);
        billingClient.startConnection(new Runnable() {
            @Override
            public void run() {
                cachedProductDetails = billingClient.queryProductDetails(PRODUCT_ID);
                boolean owned = !billingClient.queryOwnedSubscriptions().isEmpty();
                AppPreferences prefs = AppPreferences.getInstance(app);
                prefs.prefs.edit().putBoolean("IS_PRO", owned).commit();
                prefs.refresh();
            }
        });
    }

    public static synchronized BillingRepository getInstance(Application app) {
        if (instance == null) {
            instance = new BillingRepository(app);
        }
        return instance;
    }
}
