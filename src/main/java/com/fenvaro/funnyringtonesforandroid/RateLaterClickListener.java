package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;

final class RateLaterClickListener implements View.OnClickListener {
    final /* synthetic */ androidx.appcompat.app.l dialog;
    final /* synthetic */ RateDialogTask task;

    RateLaterClickListener(RateDialogTask rateDialogTask, androidx.appcompat.app.l dialog) {
        this.task = rateDialogTask;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        PreferenceHelper.instance.putIntPreference(OptionActivity.getContext(this.task.activity), "rate", 1, "userRate");
        this.dialog.dismiss();
    }
}
