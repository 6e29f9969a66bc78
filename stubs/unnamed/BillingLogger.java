// Stand-in for the Play Billing library's logging and bundle-reading helper.
package unnamed;

import android.os.Bundle;
import android.util.Log;

/** Logs billing messages and reads the code and message of a billing service answer. */
public final class BillingLogger {

    private BillingLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(String tag, String message, Throwable e) {
        Log.w(tag, message, e);
    }

    /** The bundle's "RESPONSE_CODE"; 6 (ERROR) when there is no bundle or no code. */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            log(tag, "Unexpected null bundle received.");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    /** The bundle's "DEBUG_MESSAGE", or "" when there is none. */
    public static String getErrorMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
