// Stand-in for the OneSignal push SDK's entry point (the push service is not served here). It
// keeps the settings the app gives it; no push service is reached.
package com.onesignal;

import android.content.Context;

public final class s0 {
    /** Log levels: logcat and on-screen. */
    public static int g, f;
    public static Context context;
    public static String appId;

    /** Starts the SDK with the app's context. */
    public static void y(Context c) {
        context = c.getApplicationContext();
    }

    /** Sets the push app id. */
    public static void M(String id) {
        appId = id;
    }
}
