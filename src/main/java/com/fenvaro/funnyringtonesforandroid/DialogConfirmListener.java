package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

/**
 * Click handler for the confirm button of the splash dialog.
 */
final class DialogConfirmListener implements View.OnClickListener {
    final Splash splash;
    final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public final void onClick(View it) {
        // Dismisses first, then calls loadAdOf and saveConsentOf on every click that reaches here.
        this.dialog.dismiss();
        Splash.loadAdOf(this.splash);
        Splash.saveConsentOf(this.splash);
    }

    DialogConfirmListener(Splash splash, androidx.appcompat.app.AlertDialog dialog) {
        this.splash = splash;
        this.dialog = dialog;
    }
}
