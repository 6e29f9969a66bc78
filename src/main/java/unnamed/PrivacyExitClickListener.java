package unnamed;

import android.app.Dialog;
import android.view.View;

/** The privacy dialog's exit button: closes the dialog without storing consent. */
public final class PrivacyExitClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public PrivacyExitClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
