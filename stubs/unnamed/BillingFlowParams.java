// Stand-in for the Play Billing library's BillingFlowParams.
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

/** What a billing flow buys: the products with their offers, and the optional extra params. */
public final class BillingFlowParams {

    public boolean hasPackageName;
    public String accountId;
    public String obfuscatedProfileId;
    public SubscriptionUpdateParams subscriptionUpdate;
    public ArrayList<SkuDetails> skuList;
    public boolean offerPersonalized;
    public ImmutableList<ProductDetailsParams> productParams;

    /** One product and the offer chosen for it. */
    public static final class ProductDetailsParams {

        public final ProductDetails productDetails;
        public final String offerToken;

        public ProductDetailsParams(Builder builder) {
            productDetails = builder.productDetails;
            offerToken = builder.offerToken;
        }

        public static final class Builder {
            public ProductDetails productDetails;
            public String offerToken;
        }
    }

    /** Replacement of an existing subscription; all empty for a new purchase. */
    public static final class SubscriptionUpdateParams {
        public String oldPurchaseToken;
        public int prorationMode;
        public String originalTransactionId;
    }
}
