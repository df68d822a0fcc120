/*
 * Click handler that closes the AlertDialog it was given, whichever view inside that dialog
 * reports the click.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class AlertDismissListener implements View.OnClickListener {
    final AlertDialog dialog;

    AlertDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
