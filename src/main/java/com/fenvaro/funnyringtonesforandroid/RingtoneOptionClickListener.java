/*
 * Handles a tap on the ringtone option: setAsRingtoneFor runs only when
 * OptionActivity.requestActionFor accepts the RINGTONE action, and a refused request does nothing
 * here.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

final class RingtoneOptionClickListener implements View.OnClickListener {
    final OptionActivity activity;

    RingtoneOptionClickListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final void onClick(View it) {
        if (OptionActivity.requestActionFor(this.activity, OptionActivity.Action.RINGTONE)) {
            OptionActivity.setAsRingtoneFor(this.activity);
        }
    }
}
