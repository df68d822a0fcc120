package com.fenvaro.funnyringtonesforandroid.adapter;

import android.view.View;

/**
 * Reads the listener and getAdapterPosition() at click time. A null listener drops the tap.
 */
final class WidgetItemClickListener implements View.OnClickListener {
    final WidgetAdapter.WidgetViewHolder holder;

    @Override
    public final void onClick(View view) {
        WidgetAdapter.WidgetClickListener listener = this.holder.getListener();
        if (listener != null) {
            listener.onWidgetClick(this.holder.getAdapterPosition());
        }
    }

    WidgetItemClickListener(WidgetAdapter.WidgetViewHolder widgetViewHolder) {
        this.holder = widgetViewHolder;
    }
}
