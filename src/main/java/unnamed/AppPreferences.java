package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences: launch and scan counters, ad clicks and the pro state that
 * BillingRepository stores from the store's answer.
 */
public final class AppPreferences {

    public static AppPreferences instance;

    public final SharedPreferences prefs;
    public boolean pro;
    public int scanCount;

    public AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        refresh();
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /** Reads the stored values again after a caller has written them through prefs. */
    public void refresh() {
        pro = prefs.getBoolean("IS_PRO", false);
        scanCount = prefs.getInt("SCAN_VIRUS", 0);
    }

    public boolean isPro() {
        return pro;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void recordAdClick() {
        prefs.edit().putInt("AD_CLICK", prefs.getInt("AD_CLICK", 0) + 1).commit();
    }
}
