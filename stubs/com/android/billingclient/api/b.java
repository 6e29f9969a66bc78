// Stand-in for the Play Billing library's table of billing results.
package com.android.billingclient.api;

/** The billing results the launch flow reports. */
public final class b {

    /** OK: the purchase screen was started. */
    public static final a a_4 = a(0, "");
    /** SERVICE_DISCONNECTED: the client is not ready or the launch failed; reconnect. */
    public static final a j = a(-1, "Service connection is disconnected.");
    /** SERVICE_DISCONNECTED: the client was never connected to the billing service. */
    public static final a q = a(-1, "Billing client is not connected to the billing service.");
    /** SERVICE_TIMEOUT: the billing service did not answer in time. */
    public static final a k = a(-3, "Timeout communicating with the billing service.");
    /** FEATURE_NOT_SUPPORTED: subscriptions. */
    public static final a l = a(-2, "Client does not support subscriptions.");
    /** FEATURE_NOT_SUPPORTED: extra params for the buy intent. */
    public static final a f = a(-2, "Client does not support extra params.");
    /** FEATURE_NOT_SUPPORTED: multi-item purchases. */
    public static final a m = a(-2, "Client does not support multi-item purchases.");
    /** FEATURE_NOT_SUPPORTED: offer id tokens. */
    public static final a n = a(-2, "Client does not support offer id tokens.");
    /** FEATURE_NOT_SUPPORTED: purchases with ProductDetails. */
    public static final a o = a(-2, "Client does not support ProductDetails.");

    private b() {
    }

    public static a a(int responseCode, String debugMessage) {
        return new a(responseCode, debugMessage);
    }
}
