// Stand-in for the Play Billing library's plain buy-intent request (product id and type only).
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Asks the store for the buy intent of a product, without extra params. */
public final class InAppBuyCallable implements Callable<Bundle> {

    public final BillingClientImpl client;
    public final String productId;
    public final String productType;

    public InAppBuyCallable(BillingClientImpl client, String productId, String productType, int flags) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public Bundle call() {
        return BuyIntentCallable.buyIntent(client, productId, productType);
    }
}
