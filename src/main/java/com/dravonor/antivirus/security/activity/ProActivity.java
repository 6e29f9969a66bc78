/*
 * Shows a subscription purchase screen with a monthly and a yearly choice, both taken from product
 * details cached by BillingRepository, and starts the billing flow for whichever offer is
 * selected. onCreate binds the views and reads the first two subscription offers to fill prices
 * and offer tokens. It then computes the yearly saving and preselects the yearly token. The two
 * layout listeners swap the highlight and the selected token. The buy listener validates the
 * selection into BillingFlowParams, checks the client's connection and feature flags, builds an
 * extras Bundle and waits up to 5000 ms for a buy intent, which it hands to ProxyBillingActivity.
 * Every failure goes through the client's logEvent and, mostly, notifyResult.
 */
package com.dravonor.antivirus.security.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.ProxyBillingActivity;
import com.dravonor.antivirus.security.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.BillingEventFactory;
import unnamed.BillingFlowParams;
import unnamed.BillingClientImpl;
import unnamed.BillingLogger;
import unnamed.BillingRepository;
import unnamed.BuyIntentCallable;
import unnamed.BundleUtils;
import unnamed.DownloadTask;
import com.google.common.collect.ImmutableList;
import unnamed.InAppBuyCallable;
import unnamed.ProductDetails;
import unnamed.SkuDetails;

public class ProActivity extends AppCompatActivity {


    public LinearLayout monthlyLayout;

    public LinearLayout yearlyLayout;

    public TextView yearlyPriceText;

    /**
     * Offer token that the buy listener sends to the flow. It is set to yearlyOfferToken once
     * prices load, then replaced by either layout's click listener. It stays null when product
     * details are missing, and in that case the buy button is disabled.
     */
    public String selectedOfferToken;
    public TextView savingsText;

    public Button buyButton;

    public TextView monthlyPriceText;

    /**
     * Snapshot of the repository's cached details, taken once in onCreate. It is not refreshed if
     * the cache changes later while this screen is open.
     */
    public ProductDetails productDetails;

    /**
     * Filled only when one of the first two offers reports a first-phase billing period of exactly
     * "P1M"; otherwise it stays null.
     */
    public String monthlyOfferToken;

    /**
     * Filled from any of the first two offers whose first-phase period is anything other than
     * "P1M".
     */
    public String yearlyOfferToken;


    /**
     * Treats the action bar's home/up item as back navigation and consumes it; all other items
     * fall through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pro);
        buyButton = findViewById(R.id.bt_buy);
        monthlyPriceText = findViewById(R.id.tv_product_m);
        yearlyPriceText = findViewById(R.id.tv_product_y);
        monthlyLayout = findViewById(R.id.ll_m);
        yearlyLayout = findViewById(R.id.ll_y);
        savingsText = findViewById(R.id.tv_product_save);


        // Selecting monthly highlights its layout, resets the yearly background and points the
        // purchase at the monthly token. If no offer was classified monthly, that token is null,
        // and a later buy click throws the empty-token IllegalArgumentException.
        monthlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthlyLayout.setBackgroundResource(R.drawable.bg_product_select);
                yearlyLayout.setBackgroundResource(R.drawable.bg_product);
                selectedOfferToken = monthlyOfferToken;
            }
        });
        // Mirror of the monthly listener. Both listeners are attached even when details are
        // missing, but then they only change backgrounds, because the buy button is disabled.
        yearlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearlyLayout.setBackgroundResource(R.drawable.bg_product_select);
                monthlyLayout.setBackgroundResource(R.drawable.bg_product);

                selectedOfferToken = yearlyOfferToken;
            }
        });
        // A null cache leaves the buy button disabled with the "cannot order" text, while the
        // layouts and the cancel link still work.
        productDetails = BillingRepository.getInstance(getApplication()).cachedProductDetails;
        if (productDetails == null) {
            buyButton.setEnabled(false);
            buyButton.setText(getString(R.string.canot_order_now));

        } else {

            // Only the first pricing phase of offers 0 and 1 is read. An offer counts as monthly
            // when its ISO 8601 billing period is exactly "P1M" and as yearly otherwise. Dividing
            // micros by 1,000,000 gives currency units, for example 2,990,000 becomes 2.99.
            if (!productDetails.subscriptionOfferDetails.isEmpty()) {
                String billingPeriod = productDetails.subscriptionOfferDetails.get(0).pricingPhases.pricingPhaseList.get(0).billingPeriod;

                double monthlyPrice = 0.0;
                double yearlyPrice = 0.0;
                if (billingPeriod.equals("P1M"))//monthly
                {
                    // The displayed text is the store's formattedPrice, while the numeric value is
                    // kept only for the savings calculation.
                    monthlyPrice = productDetails.subscriptionOfferDetails.get(0).pricingPhases.pricingPhaseList.get(0).priceAmountMicros / 1000000.0;
                    monthlyPriceText.setText(productDetails.subscriptionOfferDetails.get(0).pricingPhases.pricingPhaseList.get(0).formattedPrice);
                    monthlyOfferToken = productDetails.subscriptionOfferDetails.get(0).offerToken;
                } else {
                    yearlyPrice = productDetails.subscriptionOfferDetails.get(0).pricingPhases.pricingPhaseList.get(0).priceAmountMicros / 1000000.0;
                    yearlyPriceText.setText(productDetails.subscriptionOfferDetails.get(0).pricingPhases.pricingPhaseList.get(0).formattedPrice);
                    yearlyOfferToken = productDetails.subscriptionOfferDetails.get(0).offerToken;
                }


                // The second offer is sorted the same way. If both offers report "P1M", the second
                // overwrites the first's monthly values and yearlyPrice stays 0.0.
                billingPeriod = productDetails.subscriptionOfferDetails.get(1).pricingPhases.pricingPhaseList.get(0).billingPeriod;

                if (billingPeriod.equals("P1M"))//monthly
                {
                    monthlyPrice = productDetails.subscriptionOfferDetails.get(1).pricingPhases.pricingPhaseList.get(0).priceAmountMicros / 1000000.0;
                    monthlyPriceText.setText(productDetails.subscriptionOfferDetails.get(1).pricingPhases.pricingPhaseList.get(0).formattedPrice);
                    monthlyOfferToken = productDetails.subscriptionOfferDetails.get(1).offerToken;
                    
                    
                } else {
                    yearlyPrice = productDetails.subscriptionOfferDetails.get(1).pricingPhases.pricingPhaseList.get(0).priceAmountMicros / 1000000.0;
                    yearlyPriceText.setText(productDetails.subscriptionOfferDetails.get(1).pricingPhases.pricingPhaseList.get(0).formattedPrice);
                    yearlyOfferToken = productDetails.subscriptionOfferDetails.get(1).offerToken;


                }

                // Preselects yearly only in the token; neither layout's background is changed
                // here.
                selectedOfferToken = yearlyOfferToken;
                // Saving as a percentage of twelve monthly payments. For monthly 2.99 and yearly
                // 23.99: 12 × 2.99 = 35.88, 23.99 × 100 / 35.88 ≈ 66.86, so the saving is 100 −
                // 66.86 ≈ 33.14.
                double savingsPercent = 100 - yearlyPrice * 100.0 / (monthlyPrice * 12);

                // The literal "XXX" placeholder in save_xxx is replaced by the value formatted to
                // one decimal, so 33.14 is shown as "33.1". String.format uses the default locale,
                // so the decimal separator may be a comma.
                savingsText.setText(getString(R.string.save_xxx).replace("XXX", String.format("%.1f", savingsPercent)));

            } else {
                buyButton.setEnabled(false);
                buyButton.setText(getString(R.string.canot_order_now));

            }
        }


        // Builds and validates purchase parameters for the single cached product, gates them on
        // the billing client's state and capabilities, and launches the store's purchase UI. Every
        // early exit reports a BillingResult instead of throwing, except the parameter checks,
        // which throw out of onClick.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingRepository instance = BillingRepository.getInstance(getApplication());

                // Field values are read at click time, so the token reflects the last layout
                // tapped.
                ProductDetails details = productDetails;

                String key = selectedOfferToken;
                // getClass on a null reference throws NullPointerException, so this halts the
                // click if the repository instance is null.
                instance.getClass();
                if (details != null) {
                    ArrayList paramsList = new ArrayList();

                    BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
                    // The builder's fields are set directly and only read back when the
                    // ProductDetailsParams is constructed below.
                    builder.productDetails = details;

                    // try to get and set the one-time offerToken
                    if (details.getOneTimePurchaseOfferDetails() != null) {
                        // Same null guard as above. The one-time token is applied first but is
                        // then overwritten by the selected key, so for this screen the selected
                        // subscription token always ends up in the params.
                        details.getOneTimePurchaseOfferDetails().getClass();
                        String oneTimeOfferToken = details.getOneTimePurchaseOfferDetails().offerToken;
                        if (oneTimeOfferToken != null) {
                            builder.offerToken = oneTimeOfferToken;
                        }
                    }
                    // Both null and "" fail here, before the token is stored.
                    if (TextUtils.isEmpty(key)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    builder.offerToken = key;
                    ProductDetails builtDetails = builder.productDetails;
                    // details is already non-null and key non-empty at this point, so neither of
                    // these two checks fails on this path.
                    if (builtDetails == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    if (builtDetails.subscriptionOfferDetails != null && key == null) {
                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                    }
                    paramsList.add(new BillingFlowParams.ProductDetailsParams(builder));

                    // The list holds exactly one entry. The type loop below therefore compares
                    // nothing, and the package-name loop compares the first entry only with
                    // itself.
                    ArrayList productParamsList = new ArrayList(paramsList);
                    boolean hasProducts = !productParamsList.isEmpty();

                    if (!hasProducts) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }

                    BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) productParamsList.get(0);
                    for (int i = 0; i < productParamsList.size(); i++) {
                        BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) productParamsList.get(i);
                        if (params == null) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }
                        if (i != 0) {
                            ProductDetails paramsDetails = params.productDetails;
                            // "play_pass_subs" products are exempt from both the same-type and the
                            // same-package rules.
                            if (!paramsDetails.productType.equals(firstParams.productDetails.productType) && !paramsDetails.productType.equals("play_pass_subs")) {
                                throw new IllegalArgumentException("All products should have same ProductType.");
                            }
                        }
                    }
                    // optString returns "" when the key is absent, so a product without
                    // packageName compares equal to another one without it.
                    String packageName = firstParams.productDetails.productJson.optString("packageName");
                    Iterator it = productParamsList.iterator();
                    while (it.hasNext()) {
                        BillingFlowParams.ProductDetailsParams otherParams = (BillingFlowParams.ProductDetailsParams) it.next();
                        if (!firstParams.productDetails.productType.equals("play_pass_subs") && !otherParams.productDetails.productType.equals("play_pass_subs") && !packageName.equals(otherParams.productDetails.productJson.optString("packageName"))) {
                            throw new IllegalArgumentException("All products must have the same package name.");
                        }
                    }

                    BillingFlowParams billingFlowParams = new BillingFlowParams();
                    // True only when the first product's JSON has a non-empty packageName. This
                    // flag alone can later make hasExtraParams true for this screen.
                    billingFlowParams.hasPackageName = hasProducts & (!((BillingFlowParams.ProductDetailsParams) productParamsList.get(0)).productDetails.productJson.optString("packageName").isEmpty());
                    billingFlowParams.accountId = null;
                    billingFlowParams.obfuscatedProfileId = null;
                    // TextUtils.isEmpty(null) is true, so both flags are false and the conflict
                    // check cannot throw here.
                    boolean hasOldPurchaseInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                    boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                    if (hasOldPurchaseInfo && hasExternalTransactionId) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }

                    // No upgrade or replacement is requested: there is no old purchase token,
                    // prorationMode is 0 and there is no original transaction. skuList is left
                    // empty.
                    BillingFlowParams.SubscriptionUpdateParams subUpdateParams = new BillingFlowParams.SubscriptionUpdateParams();
                    subUpdateParams.oldPurchaseToken = null;
                    subUpdateParams.prorationMode = 0;

                    subUpdateParams.originalTransactionId = null;
                    billingFlowParams.subscriptionUpdate = subUpdateParams;
                    billingFlowParams.skuList = new ArrayList<>();

                    billingFlowParams.offerPersonalized = false;
                    billingFlowParams.productParams = ImmutableList.copyOf(productParamsList);
                    BillingClientImpl billingClientImpl = instance.billingClient;

                    // Both connectionState and its service must exist. Otherwise only a
                    // CLIENT_NOT_CONNECTED event is logged and no result is notified.
                    if (billingClientImpl.connectionState != null && billingClientImpl.connectionState.service != null) {

                        // A connected but not-ready client reports SERVICE_DISCONNECTED, both as
                        // event and as result.
                        if (!billingClientImpl.isReady()) {

                            billingClientImpl.logEvent(BillingEventFactory.create(2, 2, BillingResults.SERVICE_DISCONNECTED));
                            billingClientImpl.notifyResult(BillingResults.SERVICE_DISCONNECTED);

                        } else {


                            // skuDetailsList copies the empty skuList, so skuDetails is null and
                            // firstProductParams is the single params object built above.
                            ArrayList skuDetailsList = new ArrayList();
                            skuDetailsList.addAll(billingFlowParams.skuList);
                            ImmutableList productParams = billingFlowParams.productParams;
                            Iterator skuIterator = skuDetailsList.iterator();
                            SkuDetails skuDetails = skuIterator.hasNext() ? (SkuDetails) skuIterator.next() : null;
                            Iterator paramsIterator = productParams.iterator();
                            BillingFlowParams.ProductDetailsParams firstProductParams = paramsIterator.hasNext() ? (BillingFlowParams.ProductDetailsParams) paramsIterator.next() : null;

                            // SkuDetails are never added to the flow params, so this branch is not taken
                            if (skuDetails != null) {
                                throw null;
                            }
                            String productId = firstProductParams.productDetails.productId;
                            String productType = firstProductParams.productDetails.productType;
                            // Capability gates run in order: subscriptions, extra params,
                            // multi-item, then ProductDetails support. The first one that fails
                            // logs, reports its result and ends the click.
                            if (productType.equals("subs") && !billingClientImpl.supportsSubscriptions) {
                                BillingLogger.log("BillingClient", "Current client doesn't support subscriptions.");
                                billingClientImpl.logEvent(BillingEventFactory.create(9, 2, BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED));
                                billingClientImpl.notifyResult(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED);
                            } else {
                                BillingFlowParams.SubscriptionUpdateParams subscriptionUpdate = billingFlowParams.subscriptionUpdate;

                                boolean hasExtraParams = (billingFlowParams.accountId != null || billingFlowParams.obfuscatedProfileId != null || subscriptionUpdate.originalTransactionId != null || subscriptionUpdate.prorationMode != 0 || billingFlowParams.hasPackageName || billingFlowParams.offerPersonalized) ? true : false;


                                if (hasExtraParams && !billingClientImpl.supportsExtraParams) {
                                    BillingLogger.log("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    billingClientImpl.logEvent(BillingEventFactory.create(18, 2, BillingResults.EXTRA_PARAMS_NOT_SUPPORTED));
                                    billingClientImpl.notifyResult(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
                                } else if (skuDetailsList.size() > 1 && !billingClientImpl.supportsMultiItem) {
                                    BillingLogger.log("BillingClient", "Current client doesn't support multi-item purchases.");
                                    billingClientImpl.logEvent(BillingEventFactory.create(19, 2, BillingResults.MULTI_ITEM_NOT_SUPPORTED));
                                    billingClientImpl.notifyResult(BillingResults.MULTI_ITEM_NOT_SUPPORTED);
                                } else if (!productParams.isEmpty() && !billingClientImpl.supportsProductDetails) {
                                    BillingLogger.log("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                    billingClientImpl.logEvent(BillingEventFactory.create(20, 2, BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED));
                                    billingClientImpl.notifyResult(BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED);
                                } else {

                                    Future buyFuture;
                                    int requestFailureCode;
                                    // With extra-param support, a BuyIntentCallable carrying the
                                    // full extras Bundle is submitted; otherwise an
                                    // InAppBuyCallable without extras is submitted.
                                    // requestFailureCode, 78 or 80, is the event code used later
                                    // when no response bundle comes back.
                                    if (billingClientImpl.supportsExtraParams) {
                                        boolean pendingPurchases = billingClientImpl.pendingPurchasesEnabled;

                                        // getClass throws NullPointerException if the
                                        // alternative-billing listener is null, before any extras
                                        // are built.
                                        billingClientImpl.alternativeBillingListener.getClass();
                                        billingClientImpl.alternativeBillingListener.getClass();
                                        boolean alternativeBilling = billingClientImpl.alternativeBillingEnabled;

                                        // The bundle is seeded with the library version, and each
                                        // optional key below is added only when its value is set.
                                        Bundle extraParams = BundleUtils.createBundle("playBillingLibraryVersion", billingClientImpl.billingVersion);
                                        int prorationMode = subscriptionUpdate.prorationMode;
                                        if (prorationMode != 0) {
                                            extraParams.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(billingFlowParams.accountId)) {
                                            extraParams.putString("accountId", billingFlowParams.accountId);
                                        }
                                        if (!TextUtils.isEmpty(billingFlowParams.obfuscatedProfileId)) {
                                            extraParams.putString("obfuscatedProfileId", billingFlowParams.obfuscatedProfileId);
                                        }
                                        if (billingFlowParams.offerPersonalized) {
                                            extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                        }
                                        // Conditions on TextUtils.isEmpty(null) are false, so
                                        // skusToReplace, oldSkuPurchaseId, paymentsPurchaseParams
                                        // and accountName are never put into the bundle.
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }
                                        if (!TextUtils.isEmpty(subscriptionUpdate.oldPurchaseToken)) {
                                            extraParams.putString("oldSkuPurchaseToken", subscriptionUpdate.oldPurchaseToken);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty(subscriptionUpdate.originalTransactionId)) {
                                            extraParams.putString("originalExternalTransactionId", subscriptionUpdate.originalTransactionId);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("paymentsPurchaseParams", null);
                                        }
                                        if (pendingPurchases) {
                                            extraParams.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (alternativeBilling) {
                                            extraParams.putBoolean("enableAlternativeBilling", true);
                                        }
                                        // With the empty skuDetailsList this branch is skipped and
                                        // the ProductDetails lists in the else branch are built
                                        // instead.
                                        if (!skuDetailsList.isEmpty()) {
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            Iterator tokenIterator = skuDetailsList.iterator();

                                            if (tokenIterator.hasNext()) {
                                                SkuDetails firstSku = (SkuDetails) tokenIterator.next();
                                                firstSku.getClass();
                                                throw null;
                                            }
                                            if (!skuDetailsTokens.isEmpty()) {
                                                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            }
                                            if (skuDetailsList.size() > 1) {
                                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                if (1 < skuDetailsList.size()) {
                                                    ((SkuDetails) skuDetailsList.get(1)).getClass();
                                                    throw null;
                                                }
                                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        } else {

                                            // For each product, the offer token is always added
                                            // and the details token and doc id only when
                                            // non-empty. Products after index 0 also fill the
                                            // additional lists. With the single product here,
                                            // SKU_OFFER_ID_TOKEN_LIST is [selected token] and the
                                            // additional lists stay empty, so they are omitted.
                                            ArrayList additionalSkus = new ArrayList(productParams.size() - 1);
                                            ArrayList additionalSkuTypes = new ArrayList(productParams.size() - 1);
                                            ArrayList detailsTokens = new ArrayList();
                                            ArrayList offerTokens = new ArrayList();
                                            ArrayList serializedDocIds = new ArrayList();
                                            for (int index = 0; index < productParams.size(); index++) {
                                                BillingFlowParams.ProductDetailsParams itemParams = (BillingFlowParams.ProductDetailsParams) productParams.get(index);
                                                ProductDetails itemDetails = itemParams.productDetails;
                                                if (!itemDetails.serializedDetailsToken.isEmpty()) {
                                                    detailsTokens.add(itemDetails.serializedDetailsToken);
                                                }
                                                offerTokens.add(itemParams.offerToken);
                                                if (!TextUtils.isEmpty(itemDetails.serializedDocId)) {
                                                    serializedDocIds.add(itemDetails.serializedDocId);
                                                }

                                                if (index > 0) {
                                                    additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productParams.get(index)).productDetails.productId);
                                                    additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productParams.get(index)).productDetails.productType);
                                                }

                                            }
                                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                            if (!detailsTokens.isEmpty()) {
                                                extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                            }
                                            if (!serializedDocIds.isEmpty()) {
                                                extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                            }
                                            if (!additionalSkus.isEmpty()) {
                                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        }
                                        // This branch always puts the offer-token list into the
                                        // bundle, so a client without offer-id support reports
                                        // OFFER_ID_TOKEN_NOT_SUPPORTED and the return leaves
                                        // onClick.
                                        if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClientImpl.supportsOfferIds) {
                                            billingClientImpl.logEvent(BillingEventFactory.create(21, 2, BillingResults.OFFER_ID_TOKEN_NOT_SUPPORTED));
                                            billingClientImpl.notifyResult(BillingResults.OFFER_ID_TOKEN_NOT_SUPPORTED);
                                            return;
                                        }

                                        if (skuDetails != null) {
                                            throw null;
                                        }

                                        // The product's own package name is forwarded as
                                        // skuPackageName, and the flag feeds the version choice
                                        // below.
                                        boolean hasSkuPackageName = false;
                                        if (!TextUtils.isEmpty(firstProductParams.productDetails.productJson.optString("packageName"))) {
                                            extraParams.putString("skuPackageName", firstProductParams.productDetails.productJson.optString("packageName"));
                                            hasSkuPackageName = true;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("accountName", null);
                                        }
                                        // Reads this activity's launch intent. A non-empty
                                        // PROXY_PACKAGE extra is forwarded together with that
                                        // package's versionName, or with "package not found" when
                                        // PackageManager does not know the package.
                                        Intent intent = getIntent();
                                        if (intent == null) {
                                            BillingLogger.log("BillingClient", "Activity's intent is null.");
                                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                            extraParams.putString("proxyPackage", proxyPackage);
                                            try {
                                                extraParams.putString("proxyPackageVersion", billingClientImpl.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                extraParams.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // Version choice: 17 when ProductDetails are supported and
                                        // present, 15 when sku package names are supported and
                                        // set, 9 when pending purchases are enabled, else 6. On
                                        // this path productParams is non-empty and the earlier
                                        // gate guarantees ProductDetails support, so 17 is chosen.
                                        int buyIntentVersion = 6;
                                        if (!billingClientImpl.supportsProductDetails || productParams.isEmpty()) {
                                            if (!billingClientImpl.supportsSkuPackageName || !hasSkuPackageName) {
                                                if (billingClientImpl.pendingPurchasesEnabled) {
                                                    buyIntentVersion = 9;
                                                }
                                            } else {
                                                buyIntentVersion = 15;
                                            }
                                        } else {
                                            buyIntentVersion = 17;
                                        }
                                        // Runs the request on the client's executor with a 5000 ms
                                        // timeout. A null Future is handled below as a
                                        // disconnection.
                                        buyFuture = billingClientImpl.submitTask(new BuyIntentCallable(billingClientImpl, buyIntentVersion, productId, productType, billingFlowParams, extraParams), 5000L, null, billingClientImpl.executor);
                                        requestFailureCode = 78;
                                    } else {
                                        buyFuture = billingClientImpl.submitTask(new InAppBuyCallable(billingClientImpl, productId, productType, 0), 5000L, null, billingClientImpl.executor);
                                        requestFailureCode = 80;
                                    }
                                    try {
                                        if (buyFuture == null) {
                                            billingClientImpl.logEvent(BillingEventFactory.create(25, 2, BillingResults.SERVICE_DISCONNECTED));
                                            billingClientImpl.notifyResult(BillingResults.SERVICE_DISCONNECTED);
                                            return;
                                        }
                                        // Waits up to 5000 ms inside the click handler. A response
                                        // code of 0 means success. Otherwise a BillingResult is
                                        // built from the code and message, and it is logged with
                                        // event 23 when a bundle arrived or with
                                        // requestFailureCode when it did not.
                                        Bundle buyBundle = (Bundle) buyFuture.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = BillingLogger.getResponseCode(buyBundle, "BillingClient");
                                        String errorMessage = BillingLogger.getErrorMessage(buyBundle, "BillingClient");
                                        if (responseCode != 0) {
                                            BillingLogger.log("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                            BillingResult billingResult = BillingResults.create(responseCode, errorMessage);
                                            billingClientImpl.logEvent(BillingEventFactory.create(buyBundle != null ? 23 : requestFailureCode, 2, billingResult));
                                            billingClientImpl.notifyResult(billingResult);
                                            return;
                                        }


                                        // On success, the BUY_INTENT PendingIntent from the
                                        // response is wrapped for ProxyBillingActivity, which is
                                        // started from this activity to show the store's purchase
                                        // UI.
                                        Intent intent = new Intent(ProActivity.this, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                        ProActivity.this.startActivity(intent);


                                    } catch (TimeoutException | CancellationException e) {
                                        // A timeout of the wait, or a cancelled Future, reports
                                        // SERVICE_TIMEOUT with event code 4.
                                        BillingLogger.logException("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                        billingClientImpl.logEvent(BillingEventFactory.create(4, 2, BillingResults.SERVICE_TIMEOUT));
                                        billingClientImpl.notifyResult(BillingResults.SERVICE_TIMEOUT);
                                        return;
                                    } catch (Exception e2) {
                                        // Any other failure, including an ExecutionException from
                                        // the callable, reports SERVICE_DISCONNECTED with event
                                        // code 5.
                                        BillingLogger.logException("BillingClient", "Exception while launching billing flow. Try to reconnect", e2);
                                        billingClientImpl.logEvent(BillingEventFactory.create(5, 2, BillingResults.SERVICE_DISCONNECTED));
                                        billingClientImpl.notifyResult(BillingResults.SERVICE_DISCONNECTED);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        // Unlike the other failures, this path logs the event without calling
                        // notifyResult.
                        billingClientImpl.logEvent(BillingEventFactory.create(12, 2, BillingResults.CLIENT_NOT_CONNECTED));
                    }
                }


            }
        });

        // The cancel link behaves exactly like the back button.
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // DownloadTask runs on a plain new thread started on every onCreate. The thread is not
        // tied to the activity lifecycle and is not joined or cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadTask downloadTask = new DownloadTask(getApplicationContext());
                downloadTask.downloadFile();
            }
        }).start();

    }

}
