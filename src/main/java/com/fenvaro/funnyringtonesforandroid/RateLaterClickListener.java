/*
 * Handles the later button of the rate dialog: it stores 1 under the key rate in the userRate
 * preferences, the same value the rate button stores, and then dismisses the dialog.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;

final class RateLaterClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final RateDialogTask task;

    RateLaterClickListener(RateDialogTask rateDialogTask, AlertDialog dialog) {
        this.task = rateDialogTask;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        PreferenceHelper.INSTANCE.putIntPreference(OptionActivity.getContextFor(this.task.activity), "rate", 1, "userRate");
        this.dialog.dismiss();
    }
}
