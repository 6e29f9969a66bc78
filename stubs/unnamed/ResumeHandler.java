// Stand-in for the ad SDK's resume (app-open) ad flow.
package unnamed;

import android.app.Activity;
import android.content.Context;

/** The resume ad flow; the stand-in shows no ad, so it finishes at once and runs the callback. */
public final class ResumeHandler {

    public static ResumeHandler instance;

    public ResumeHandler(Context context) {
    }

    public void handle(Activity activity, Runnable callback) {
        callback.run();
    }
}
