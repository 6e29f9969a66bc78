// Stand-in for the Play Billing library's BillingClientImpl and the store service behind it.
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;

/**
 * Billing client of a stand-in store. The store connects at once, lists the products of
 * billing-products.json on the class path and owns no purchase unless a test adds one. The
 * capability fields are public so a test can turn a feature off.
 */
public final class BillingClientImpl {

    /** Product ids the store reports as owned; shared by every client, like the real store. */
    public static final Set<String> ownedPurchases = new HashSet<>();
    /** The client connected last; the purchase screen reports its result to it. */
    public static BillingClientImpl connected;

    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ConnectionState connectionState;
    public boolean ready;
    public boolean supportsSubscriptions = true;
    public boolean supportsExtraParams = true;
    public boolean supportsMultiItem = true;
    public boolean supportsProductDetails = true;
    public boolean supportsOfferIds = true;
    public boolean supportsSkuPackageName = true;
    public boolean pendingPurchasesEnabled = true;
    public boolean alternativeBillingEnabled;
    /** The store offers no alternative billing; this listener is never called. */
    public Object alternativeBillingListener = new Object();
    public String billingVersion = "1.0";
    /** Gets the results of billing flows; null means they are only logged. */
    public Consumer<BillingResult> purchasesListener;
    /** Every event logged, oldest first. */
    public final List<BillingEventFactory> events = new ArrayList<>();

    /** The bound store service: for the stand-in store, its listing. */
    public static final class ConnectionState {
        public JSONArray service;
    }

    public BillingClientImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    /** For tests only: makes the store report the product as owned. */
    public static void addOwnedPurchase(String productId) {
        ownedPurchases.add(productId);
    }

    /** Binds to the store, which answers at once, then runs onConnected on this thread. */
    public void startConnection(Runnable onConnected) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("billing-products.json")) {
            if (in == null) {
                throw new IOException("billing-products.json is not on the class path");
            }
            connectionState = new ConnectionState();
            connectionState.service = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            BillingLogger.logException("BillingClient", "Billing service unavailable.", e);
            return;
        }
        ready = true;
        connected = this;
        onConnected.run();
    }

    public boolean isReady() {
        return ready && connectionState != null && connectionState.service != null;
    }

    /** The listed product with this id, or null when not listed or not connected. */
    public ProductDetails queryProductDetails(String productId) {
        if (!isReady()) {
            return null;
        }
        JSONArray listing = connectionState.service;
        for (int i = 0; i < listing.length(); i++) {
            JSONObject product = listing.optJSONObject(i);
            if (product != null && productId.equals(product.optString("productId"))) {
                return new ProductDetails(product);
            }
        }
        return null;
    }

    /** Ids of the listed subscriptions the store reports as owned. */
    public List<String> queryOwnedSubscriptions() {
        List<String> owned = new ArrayList<>();
        for (String productId : ownedPurchases) {
            ProductDetails details = queryProductDetails(productId);
            if (details != null && details.productType.equals("subs")) {
                owned.add(productId);
            }
        }
        return owned;
    }

    /**
     * Runs the task on the executor; the caller bounds its wait on the returned future. Returns
     * null when the executor takes no more tasks.
     */
    public <T> Future<T> submitTask(Callable<T> task, long timeoutMillis, Runnable onTimeout, ExecutorService executor) {
        try {
            return executor.submit(task);
        } catch (RejectedExecutionException e) {
            BillingLogger.logException("BillingClient", "Async task throws exception.", e);
            return null;
        }
    }

    public void logEvent(BillingEventFactory event) {
        events.add(event);
        BillingLogger.log("BillingClient", "Event " + event.reason + ": " + event.result);
    }

    /** Hands a billing flow's result to the purchases listener, or logs it when there is none. */
    public void notifyResult(BillingResult result) {
        if (purchasesListener != null) {
            purchasesListener.accept(result);
        } else {
            BillingLogger.log("BillingClient", "No purchases listener for " + result);
        }
    }
}
