/*
 * Backs a RecyclerView of widget ringtone names, with one row per entry and no footer. setWidgets
 * replaces the whole list and calls notifyDataSetChanged so every row is rebound. Each holder
 * keeps the shared WidgetClickListener, and a row tap reports the holder's adapter position at
 * that moment. getWidget turns a position back into a Ringtone, or into null.
 */
package com.fenvaro.funnyringtonesforandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.funnyringtonesforandroid.R;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;

import java.util.List;

public final class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.WidgetViewHolder> {
    private final WidgetClickListener clickListener;
    /**
     * Null until setWidgets is first called; while it is null, getItemCount returns 0 and
     * getWidget returns null.
     */
    private List<Ringtone> widgets;

    public static final class WidgetViewHolder extends RecyclerView.ViewHolder {
        private final WidgetClickListener listener;
        private final TextView nameView;

        public WidgetViewHolder(View itemView, WidgetClickListener listener) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.txtWidgetName);
            // The listener is stored on the holder so WidgetItemClickListener can read it through
            // getListener() at tap time.
            this.listener = listener;
            itemView.setOnClickListener(new WidgetItemClickListener(this));
        }

        public final WidgetClickListener getListener() {
            return this.listener;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    public interface WidgetClickListener {
        void onWidgetClick(int position);
    }

    public WidgetAdapter(WidgetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setWidgets(List<Ringtone> widgets) {
        this.widgets = widgets;
        notifyDataSetChanged();
    }

    public final Ringtone getWidget(int position) {
        List<Ringtone> list = this.widgets;
        // With 3 entries, positions 0 to 2 return an entry and position 3 returns null.
        if (list != null && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        List list = this.widgets;
        return list != null ? list.size() : 0;
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_item, parent, false);
        return new WidgetViewHolder(root, this.clickListener);
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        // Binds from holder.getAdapterPosition() rather than the position argument. A null entry
        // leaves the name unchanged.
        Ringtone widget = getWidget(holder.getAdapterPosition());
        if (widget != null) {
            TextView nameView = holder.getNameView();
            if (nameView != null) {
                nameView.setText(widget.getFileName());
            }
        }
    }
}
