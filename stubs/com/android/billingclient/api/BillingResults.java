// Stand-in for the Play Billing library's table of billing results.
package com.android.billingclient.api;

/** The billing results the launch flow reports. */
public final class BillingResults {

    /** SERVICE_DISCONNECTED: the client is not ready or the launch failed; reconnect. */
    public static final BillingResult SERVICE_DISCONNECTED = create(-1, "Service connection is disconnected.");
    /** SERVICE_DISCONNECTED: the client was never connected to the billing service. */
    public static final BillingResult CLIENT_NOT_CONNECTED = create(-1, "Billing client is not connected to the billing service.");
    /** SERVICE_TIMEOUT: the billing service did not answer in time. */
    public static final BillingResult SERVICE_TIMEOUT = create(-3, "Timeout communicating with the billing service.");
    /** FEATURE_NOT_SUPPORTED: subscriptions. */
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = create(-2, "Client does not support subscriptions.");
    /** FEATURE_NOT_SUPPORTED: extra params for the buy intent. */
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = create(-2, "Client does not support extra params.");
    /** FEATURE_NOT_SUPPORTED: multi-item purchases. */
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = create(-2, "Client does not support multi-item purchases.");
    /** FEATURE_NOT_SUPPORTED: offer id tokens. */
    public static final BillingResult OFFER_ID_TOKEN_NOT_SUPPORTED = create(-2, "Client does not support offer id tokens.");
    /** FEATURE_NOT_SUPPORTED: purchases with ProductDetails. */
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = create(-2, "Client does not support ProductDetails.");

    private BillingResults() {
    }

    public static BillingResult create(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
