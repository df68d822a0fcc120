package com.fenvaro.funnyringtonesforandroid.adapter;

import android.view.View;

/**
 * Forwards taps on the whole row. The holder is kept rather than a position, so
 * getAdapterPosition() is read at click time. A null listener drops the tap.
 */
final class ItemClickListener implements View.OnClickListener {
    final RingtoneAdapter.SongViewHolder holder;
    final RingtoneAdapter.RingtoneClickListener listener;

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onItemClick(this.holder.getAdapterPosition());
        }
    }

    ItemClickListener(RingtoneAdapter.SongViewHolder songViewHolder, RingtoneAdapter.RingtoneClickListener ringtoneClickListener) {
        this.holder = songViewHolder;
        this.listener = ringtoneClickListener;
    }
}
