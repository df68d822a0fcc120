/*
 * Forwards taps on the list footer to RingtoneClickListener.onFooterClick(), and drops the tap
 * when the listener is null.
 */
package com.fenvaro.funnyringtonesforandroid.adapter;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final RingtoneAdapter.RingtoneClickListener listener;

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onFooterClick();
        }
    }

    FooterClickListener(RingtoneAdapter.RingtoneClickListener ringtoneClickListener) {
        this.listener = ringtoneClickListener;
    }
}
