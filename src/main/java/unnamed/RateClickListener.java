/*
 * Records "is_rate" in the default shared preferences, dismisses the dialog and opens the Play
 * Store details page for this app's own package through ACTION_VIEW.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

/** The rate dialog's rate button: stores "is_rate" and opens this app's store page. */
public final class RateClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Dialog dialog;

    public RateClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Stored before anything else, so the flag is kept even if opening the store page fails.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_rate", true).commit();
        dialog.dismiss();
        // The link is built from getPackageName at run time. If no app handles the intent,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
