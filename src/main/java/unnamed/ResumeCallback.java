package unnamed;

import android.util.Log;

/**
 * Runs when the resume flow ends; the screen is already showing, so it only logs.
 */
public final class ResumeCallback implements Runnable {

    @Override
    public void run() {
        Log.d("ResumeCallback", "Resume flow finished");
    }
}
