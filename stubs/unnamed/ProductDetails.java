// Stand-in for the Play Billing library's ProductDetails, read from the store's listing.
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A product of the store's listing with its offers, parsed from its JSON. */
public final class ProductDetails {

    public final JSONObject productJson;
    public final String productId;
    public final String productType;
    public final String serializedDetailsToken;
    public final String serializedDocId;
    /** The subscription offers; null for a product that is not a subscription. */
    public final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    public final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    public ProductDetails(JSONObject json) {
        productJson = json;
        productId = json.optString("productId");
        productType = json.optString("type");
        serializedDetailsToken = json.optString("serializedDetailsToken");
        serializedDocId = json.optString("serializedDocId");
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        subscriptionOfferDetails = offers == null ? null : new ArrayList<SubscriptionOfferDetails>();
        for (int i = 0; offers != null && i < offers.length(); i++) {
            subscriptionOfferDetails.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
        }
        JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimePurchaseOfferDetails = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime);
    }

    /** The one-time purchase offer; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        public final String offerToken;

        public OneTimePurchaseOfferDetails(JSONObject json) {
            offerToken = json.optString("offerToken");
        }
    }

    /** One subscription offer: the token that buys it and its pricing phases. */
    public static final class SubscriptionOfferDetails {
        public final String offerToken;
        public final PricingPhases pricingPhases;

        public SubscriptionOfferDetails(JSONObject json) {
            offerToken = json.optString("offerToken");
            pricingPhases = new PricingPhases(json.optJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        public final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        public PricingPhases(JSONArray json) {
            for (int i = 0; json != null && i < json.length(); i++) {
                pricingPhaseList.add(new PricingPhase(json.optJSONObject(i)));
            }
        }
    }

    /** One billing period of an offer, e.g. "P1M" at 4990000 micros shown as "$4.99". */
    public static final class PricingPhase {
        public final String billingPeriod;
        public final long priceAmountMicros;
        public final String formattedPrice;

        public PricingPhase(JSONObject json) {
            billingPeriod = json.optString("billingPeriod");
            priceAmountMicros = json.optLong("priceAmountMicros");
            formattedPrice = json.optString("formattedPrice");
        }
    }
}
