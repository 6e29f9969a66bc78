package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** The rate dialog's exit button: closes the dialog and the screen behind it. */
public final class RateExitClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Dialog dialog;

    public RateExitClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
