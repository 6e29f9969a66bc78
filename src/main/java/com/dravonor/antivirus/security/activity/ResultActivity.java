/*
 * Builds the result screen from ScanActivity.lastThreats, which ScanTask fills. With no threats it
 * shows only the safe message. Otherwise it shows a count and one line per threat with the app's
 * label and virus name. The list's lock is held while reading, so a scan running at the same time
 * cannot clear it or add to it in the middle of the loop.
 */
package com.dravonor.antivirus.security.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonor.antivirus.security.R;

import unnamed.ScanTarget;

/** Shows what the last full scan found: each threat's app and virus name, or that all is safe. */
public class ResultActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        TextView resultView = findViewById(R.id.tv_result);
        TextView threatsView = findViewById(R.id.tv_threats);
        // Locks the same list object that ScanTask locks when clearing and adding.
        synchronized (ScanActivity.lastThreats) {
            if (ScanActivity.lastThreats.isEmpty()) {
                resultView.setText(R.string.device_safe);
                // Returning here leaves the threats view with the text it has in the layout.
                return;
            }
            resultView.setText(getString(R.string.threats_found, ScanActivity.lastThreats.size()));
            StringBuilder threats = new StringBuilder();
            PackageManager packageManager = getPackageManager();
            for (ScanTarget threat : ScanActivity.lastThreats) {
                CharSequence label = threat.packageName;
                try {
                    // Flags 0 ask for no extra data; only the label is needed.
                    label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(threat.packageName, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    // Removed since the scan: its package name stands for it.
                }
                // Each threat becomes "label: virus" plus a newline, for example "Bad: Adware Bad
                // X\n". The last line also ends with a newline.
                threats.append(label).append(": ").append(threat.virusName).append('\n');
            }
            threatsView.setText(threats);
        }
    }
}
