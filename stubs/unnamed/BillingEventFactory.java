// Stand-in for the Play Billing library's billing event (log record) factory.
package unnamed;

import com.android.billingclient.api.BillingResult;

/** A billing event: why it happened, the operation (2 = launch billing flow) and the result. */
public final class BillingEventFactory {

    public final int reason;
    public final int operation;
    public final BillingResult result;

    public BillingEventFactory(int reason, int operation, BillingResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static BillingEventFactory create(int reason, int operation, BillingResult result) {
        return new BillingEventFactory(reason, operation, result);
    }
}
