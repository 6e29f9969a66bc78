// Stand-in for the Play Billing library's billing result (response code and debug message).
package com.android.billingclient.api;

/** The answer of a billing call: a response code (0 is OK) and a message for the developer. */
public final class BillingResult {

    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
