package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

final class AlertDismissListener implements View.OnClickListener {
    final androidx.appcompat.app.AlertDialog dialog;

    AlertDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
