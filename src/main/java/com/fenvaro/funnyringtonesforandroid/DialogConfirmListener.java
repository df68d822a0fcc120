/*
 * Handles the confirm button of the Splash consent dialog: it dismisses the dialog, then asks the
 * Splash activity to load its ad and then to save consent, in that order.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DialogConfirmListener implements View.OnClickListener {
    final Splash splash;
    final AlertDialog dialog;

    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();
        Splash.loadAdOf(this.splash);
        Splash.saveConsentOf(this.splash);
    }

    DialogConfirmListener(Splash splash, AlertDialog dialog) {
        this.splash = splash;
        this.dialog = dialog;
    }
}
