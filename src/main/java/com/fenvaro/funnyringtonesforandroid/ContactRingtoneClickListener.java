/*
 * Handles a tap on the contact-ringtone option: setAsContactRingtoneFor runs only when
 * OptionActivity.requestActionFor accepts the CONTACT_RINGTONE action, and a refused request does
 * nothing here.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

final class ContactRingtoneClickListener implements View.OnClickListener {
    final OptionActivity activity;

    ContactRingtoneClickListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final void onClick(View it) {
        if (OptionActivity.requestActionFor(this.activity, OptionActivity.Action.CONTACT_RINGTONE)) {
            OptionActivity.setAsContactRingtoneFor(this.activity);
        }
    }
}
