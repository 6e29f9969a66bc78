// Stand-in for the Play Billing library's bundle helper.
package unnamed;

import android.os.Bundle;

/** Bundle building for billing service requests. */
public final class BundleUtils {

    private BundleUtils() {
    }

    /** A new bundle holding one string. */
    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
