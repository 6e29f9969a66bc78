// Stand-in for the OneSignal push SDK's entry point (the push service is not served here). It
// keeps the settings the app gives it; no push service is reached.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    /** Log levels: logcat and on-screen. */
    public static int logCatLevel, visualLogLevel;
    public static Context context;
    public static String appId;

    /** Starts the SDK with the app's context. */
    public static void initWithContext(Context c) {
        context = c.getApplicationContext();
    }

    /** Sets the push app id. */
    public static void setAppId(String id) {
        appId = id;
    }
}
