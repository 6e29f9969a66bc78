// Stand-in for the Play Billing library's buy-intent request with extra params.
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.concurrent.Callable;

/**
 * Asks the store for the buy intent of a product. The stand-in store answers for a listed product
 * of that type with RESPONSE_CODE 0 and a "BUY_INTENT" that opens its purchase screen.
 */
public final class BuyIntentCallable implements Callable<Bundle> {

    public final BillingClientImpl client;
    public final String productId;
    public final String productType;

    public BuyIntentCallable(BillingClientImpl client, int apiVersion, String productId, String productType, BillingFlowParams params, Bundle extraParams) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public Bundle call() {
        return buyIntent(client, productId, productType);
    }

    static Bundle buyIntent(BillingClientImpl client, String productId, String productType) {
        ProductDetails details = client.queryProductDetails(productId);
        if (details == null || !details.productType.equals(productType)) {
            Bundle bundle = BundleUtils.createBundle("DEBUG_MESSAGE", "Item is not available for purchase.");
            bundle.putInt("RESPONSE_CODE", 4);
            return bundle;
        }
        Intent screen = new Intent(client.context, ProxyBillingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(client.context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
}
