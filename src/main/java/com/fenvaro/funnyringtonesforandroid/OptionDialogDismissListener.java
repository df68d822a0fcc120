/*
 * Click handler that closes the Dialog it was built with, whichever view in that dialog reports
 * the click.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.app.Dialog;
import android.view.View;

final class OptionDialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    OptionDialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
