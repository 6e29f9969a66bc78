/*
 * Shows one switch bound to the "IS_AUTO_PROTECT" key in the default shared preferences. The
 * switch starts from the stored value, or on when nothing is stored, and each toggle is written
 * straight back.
 */
package com.dravonor.antivirus.security.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonor.antivirus.security.R;

/** The auto-protect switch, stored as "IS_AUTO_PROTECT" (default on), which PackageReceiver reads. */
public class SettingActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Switch autoProtect = findViewById(R.id.sw_auto_protect);
        // The default of true means a fresh install shows auto-protect as on.
        autoProtect.setChecked(prefs.getBoolean("IS_AUTO_PROTECT", true));
        autoProtect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // commit writes synchronously, so a receiver that runs right after the toggle
                // already reads the new value.
                prefs.edit().putBoolean("IS_AUTO_PROTECT", checked).commit();
            }
        });
    }
}
