/*
 * Handles a tap on the timer option: the timer dialog is shown only when
 * OptionActivity.requestActionFor accepts the TIMER action, and a refused request does nothing
 * here.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

final class TimerClickListener implements View.OnClickListener {
    final OptionActivity activity;

    TimerClickListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final void onClick(View it) {
        if (OptionActivity.requestActionFor(this.activity, OptionActivity.Action.TIMER)) {
            OptionActivity.showTimerDialogFor(this.activity);
        }
    }
}
