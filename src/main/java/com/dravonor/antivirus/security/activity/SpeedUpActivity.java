/*
 * Shows the speed-up note, counts each visit in shared preferences, and for users who are not pro
 * starts loading an interstitial. The OK button shows that ad if the field holds one, otherwise it
 * closes the screen. Nothing in this class assigns interstitialAd, so OK finishes the screen until
 * another object sets it.
 */
package com.dravonor.antivirus.security.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.dravonor.antivirus.security.R;

import unnamed.AdRequestParams;
import unnamed.FullScreenAd;
import unnamed.AppPreferences;
import unnamed.SpeedUpAdLoadCallback;

public class SpeedUpActivity extends AppCompatActivity {
    public TextView noteView;
    public Button okButton;
    /**
     * Null until set from outside; checked on every OK tap to choose between showing the ad and
     * finishing.
     */
    public FullScreenAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_up);
        // getSupportActionBar returns null when the theme has no action bar, and these calls would
        // then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.speed_up));

        noteView = findViewById(R.id.tv_txt);
        okButton = findViewById(R.id.bt_ok);

        // The note string is parsed as HTML so its markup shows as styled text.
        noteView.setText(Html.fromHtml(getString(R.string.remove_speed_note)));

        MobileAds.initialize(this, new InitListener());

        // count how often speed-up was opened
        AppPreferences prefManager = AppPreferences.getInstance(this);
        // A missing "SPEED_UP" key reads as 0, so the first visit stores 1. commit writes
        // synchronously, so the new count is stored before refresh() runs.
        prefManager.prefs.edit().putInt("SPEED_UP", prefManager.prefs.getInt("SPEED_UP", 0) + 1).commit();
        prefManager.refresh();

        // For pro users no ad is requested here, so the field stays null unless something else
        // fills it.
        if(!AppPreferences.getInstance(this).isPro()) {
            AdRequestParams.Builder adRequestBuilder = new AdRequestParams.Builder();
            AdRequestParams adRequest = new AdRequestParams(adRequestBuilder);
            FullScreenAd.load(this, getString(R.string.full_ad), adRequest, new SpeedUpAdLoadCallback(this));
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    interstitialAd.show(SpeedUpActivity.this);
                } else {
                    finish();
                }
            }
        });
    }
}
