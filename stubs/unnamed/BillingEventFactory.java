// Stand-in for the Play Billing library's billing event (log record) factory.
package unnamed;

import com.android.billingclient.api.a;

/** A billing event: why it happened, the operation (2 = launch billing flow) and the result. */
public final class BillingEventFactory {

    public final int reason;
    public final int operation;
    public final a result;

    public BillingEventFactory(int reason, int operation, a result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static BillingEventFactory create(int reason, int operation, a result) {
        return new BillingEventFactory(reason, operation, result);
    }
}
