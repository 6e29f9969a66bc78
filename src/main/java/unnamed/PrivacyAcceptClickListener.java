/*
 * Writes "is_data_ok" = true to the default shared preferences, then dismisses the dialog it was
 * built with.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

/** The privacy dialog's accept button: stores "is_data_ok" so scanning may start. */
public final class PrivacyAcceptClickListener implements View.OnClickListener {

    public final Context context;
    public final Dialog dialog;

    public PrivacyAcceptClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // commit stores the value synchronously, before the dismiss, so code that reacts to the
        // dialog closing already reads the consent.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_data_ok", true).commit();
        dialog.dismiss();
    }
}
