package unnamed;

import android.content.Intent;

import com.dravonor.antivirus.security.activity.MainActivity;
import com.dravonor.antivirus.security.activity.StartActivity;

/**
 * Runs when the launch flow ends: opens the main screen and closes the welcome screen.
 */
public final class LaunchFlowCallback implements Runnable {

    public final StartActivity startActivity;

    public LaunchFlowCallback(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void run() {
        startActivity.startActivity(new Intent(startActivity, MainActivity.class));
        startActivity.finish();
    }
}
