/*
 * Shows the rate dialog on the given OptionActivity when run, and does nothing at all if the
 * activity is finishing. Before building the dialog it sets the application's interstitial-blocked
 * flag to true. It then inflates dialog_rate and wires the not-now button and the two rate options
 * to listeners that each receive the dialog.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

final class RateDialogTask implements Runnable {
    final OptionActivity activity;

    RateDialogTask(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            RootApplication.Companion.setInterstitialBlocked(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppDialog);
            builder.setView(R.layout.dialog_rate);
            AlertDialog dialog = builder.create();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // A transparent window background lets the layout draw its own background instead
                // of the default dialog frame.
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            }
            // show() must come before the lookups below, because views supplied through setView
            // are installed only once the dialog is shown; any view that is still missing is
            // skipped.
            dialog.show();
            TextView dialogText = (TextView) dialog.findViewById(R.id.dialogText);
            if (dialogText != null) {
                dialogText.setText(R.string.rate_title);
            }
            Button btnNotNow = (Button) dialog.findViewById(R.id.btnNotNow);
            if (btnNotNow != null) {
                btnNotNow.setOnClickListener(new AlertDismissListener(dialog));
            }
            LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.btnYes);
            if (btnYes != null) {
                btnYes.setOnClickListener(new RateOnClickListener(this, dialog));
            }
            LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.btnNo);
            if (btnNo != null) {
                btnNo.setOnClickListener(new RateLaterClickListener(this, dialog));
            }
        }
    }
}
