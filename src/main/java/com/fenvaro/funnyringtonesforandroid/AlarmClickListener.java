/*
 * Handles a tap on the alarm option: the alarm is set only when OptionActivity.requestActionFor
 * accepts the ALARM action, and a refused request does nothing here.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

final class AlarmClickListener implements View.OnClickListener {
    final OptionActivity activity;

    AlarmClickListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final void onClick(View it) {
        if (OptionActivity.requestActionFor(this.activity, OptionActivity.Action.ALARM)) {
            OptionActivity.setAsAlarmFor(this.activity);
        }
    }
}
