/*
 * Shows the welcome screen with an agree button and links to the privacy policy and terms of
 * service. Agreeing stores a welcome flag in default shared preferences, then starts the shared
 * LaunchFlow, creating it on first use, with a callback bound to this activity. The two links open
 * fixed web pages through ACTION_VIEW intents.
 */
package com.dravonor.antivirus.security.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonor.antivirus.security.R;

import unnamed.LaunchFlow;
import unnamed.LaunchFlowCallback;

public class StartActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Button bt_agree = findViewById(R.id.bt_agree);
        bt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(StartActivity.this.getApplicationContext());
                // commit writes synchronously, so the flag is stored before the launch flow
                // starts; any code reading it must use this exact key.
                sharedPref.edit().putBoolean("is_wellcome", true).commit();

                Context applicationContext = StartActivity.this.getApplicationContext();
                // The static instance is built from the application context rather than the
                // activity, and later taps reuse that same instance instead of making a new one.
                if (LaunchFlow.instance == null) {
                    LaunchFlow.instance = new LaunchFlow(applicationContext);
                }
                LaunchFlow.instance.start(StartActivity.this, new LaunchFlowCallback(StartActivity.this));
            }
        });

        final TextView tv_privacy = findViewById(R.id.tv_privacy);
        final TextView tv_tos = findViewById(R.id.tv_tos);

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets an installed browser handle the page; startActivity throws
                // ActivityNotFoundException if no app can.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/app/policy-privacy.html"));
                startActivity(browserIntent);
            }
        });

        tv_tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/app/term-of-service.html"));
                startActivity(browserIntent);
            }
        });
    }
}
