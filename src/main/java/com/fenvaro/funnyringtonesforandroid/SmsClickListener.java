/*
 * Handles a tap on the SMS option: setAsNotificationFor runs only when
 * OptionActivity.requestActionFor accepts the SMS action, and a refused request does nothing here.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {
    final OptionActivity activity;

    SmsClickListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final void onClick(View it) {
        if (OptionActivity.requestActionFor(this.activity, OptionActivity.Action.SMS)) {
            OptionActivity.setAsNotificationFor(this.activity);
        }
    }
}
