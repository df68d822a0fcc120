/*
 * Handles the rate button of the dialog started by RateDialogTask. It calls openApp with this
 * app's package name, stores 1 under rate in the userRate preferences, and then dismisses the
 * dialog.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;
import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;

import kotlin.jvm.internal.Intrinsics;

final class RateOnClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final RateDialogTask task;

    RateOnClickListener(RateDialogTask rateDialogTask, AlertDialog dialog) {
        this.task = rateDialogTask;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Context context = OptionActivity.getContextFor(this.task.activity);
        String packageName = OptionActivity.getContextFor(this.task.activity).getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
        PlayStoreHelper.INSTANCE.openApp(context, packageName);
        // The preference is written after the store call returns. RateLaterClickListener writes
        // the same value, so either button records the same flag.
        PreferenceHelper.INSTANCE.putIntPreference(OptionActivity.getContextFor(this.task.activity), "rate", 1, "userRate");
        this.dialog.dismiss();
    }
}
