// Stand-in for the ad SDK's launch (app-open) ad flow.
package unnamed;

import android.app.Activity;
import android.content.Context;

/** The launch ad flow; the stand-in shows no ad, so it finishes at once and runs the callback. */
public final class LaunchFlow {

    public static LaunchFlow instance;

    public LaunchFlow(Context context) {
    }

    public void start(Activity activity, Runnable callback) {
        callback.run();
    }
}
