// Stand-in for the Google Mobile Ads SDK's logger.
package unnamed;

import android.util.Log;

/** Writes the SDK's warnings and errors to the Android log. */
public final class AdLog {

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
