/*
 * Backs a RecyclerView that lists ringtones as song rows followed by one footer row. Each song
 * holder attaches state, options and whole-row listeners that pass the holder's adapter position
 * to one shared RingtoneClickListener at tap time, while the footer calls only onFooterClick. The
 * selected position is -1 when nothing is selected. It decides which row shows the stop icon and a
 * looping equalizer animation, and setSelectedPosition refreshes the old and new rows so the
 * change is redrawn. The ringtone list is kept by reference, as passed in.
 */
package com.fenvaro.funnyringtonesforandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.fenvaro.funnyringtonesforandroid.R;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;

import java.util.List;

public final class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    private final RingtoneClickListener listener;
    /**
     * Index of the selected song row, or -1 for none; it starts at -1.
     */
    private int selectedPosition;
    /**
     * A null list gives zero rows, so not even the footer is shown.
     */
    private final List<Ringtone> ringtones;

    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView optionsView;
        private ImageView stateView;
        private final LottieAnimationView equalizerView;

        /**
         * Listeners are attached once, when the holder is created, and read the position only when
         * tapped, so rebinding the holder to another row needs no new listeners.
         */
        public SongViewHolder(View itemView, RingtoneClickListener listener) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.ringtoneName);
            this.optionsView = (ImageView) itemView.findViewById(R.id.ringtoneOptions);
            this.stateView = (ImageView) itemView.findViewById(R.id.ringtoneState);
            // The other views are null-checked before use, but onBindViewHolder uses this one
            // directly, so list_item must contain R.id.equilizer.
            View findViewById = itemView.findViewById(R.id.equilizer);
            this.equalizerView = (LottieAnimationView) findViewById;
            ImageView imageView = this.stateView;
            if (imageView != null) {
                imageView.setOnClickListener(new StateClickListener(this, listener));
            }
            imageView = this.optionsView;
            if (imageView != null) {
                imageView.setOnClickListener(new OptionsClickListener(this, listener));
            }
            // The whole row is clickable too; taps that land on the state or options icon go to
            // those icons' own listeners.
            itemView.setOnClickListener(new ItemClickListener(this, listener));
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getStateView() {
            return this.stateView;
        }

        public final LottieAnimationView getEqualizerView() {
            return this.equalizerView;
        }
    }

    /**
     * Positions come from getAdapterPosition(), which can be RecyclerView.NO_POSITION (-1) while a
     * row is being removed or has not yet been laid out.
     */
    public interface RingtoneClickListener {
        void onFooterClick();

        void onItemClick(int position);

        void onOptionsClick(int position);

        void onStateClick(int position);
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView, RingtoneClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new FooterClickListener(listener));
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public RingtoneAdapter(List<Ringtone> ringtones, RingtoneClickListener listener) {
        this.ringtones = ringtones;
        this.listener = listener;
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        // With 3 ringtones this returns 4: song rows 0 to 2 and the footer at 3.
        List list = this.ringtones;
        // One extra row for the footer
        return list != null ? 1 + list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View types 0 and 2 both inflate list_item as a song row. Any other type, which from
        // getItemViewType can only be 1, inflates the footer.
        if (viewType != 0) {
            if (viewType != 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_footer, parent, false);
                return new FooterViewHolder(view, this.listener);
            }
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new SongViewHolder(view, this.listener);
    }

    /**
     * For example, moving from 2 to 5 refreshes rows 2 and 5, and passing -1 clears the selection
     * and refreshes only the old row.
     */
    public final void setSelectedPosition(int selectedPosition) {
        // The old value is read before it is overwritten, so both the row losing the selection and
        // the row gaining it are passed to notifyItemChanged(). A -1 on either side is skipped.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        int newPosition = this.selectedPosition;
        if (newPosition != -1) {
            notifyItemChanged(newPosition);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders whose getItemViewType() is 0 are bound; any other holder is left as
        // inflated.
        if (holder.getItemViewType() == 0) {
            // The cast holds because onCreateViewHolder builds a SongViewHolder for view type 0.
            SongViewHolder viewHolder = (SongViewHolder) holder;
            TextView nameView = viewHolder.getNameView();
            if (nameView != null) {
                String str;
                List<Ringtone> list = this.ringtones;
                Ringtone ringtone;
                // Type 0 means position is below getItemCount() - 1, so list.get stays in range. A
                // null list or null entry sets null text.
                if (list != null && (ringtone = list.get(position)) != null) {
                    str = ringtone.getFileName();
                } else {
                    str = null;
                }
                nameView.setText(str);
            }
            // Unselected rows get the play icon and a cancelled animation, which clears any state
            // a recycled holder kept from the selected row.
            if (position != this.selectedPosition) {
                ImageView stateView = viewHolder.getStateView();
                if (stateView != null) {
                    stateView.setImageResource(R.drawable.btn_play);
                }
                viewHolder.getEqualizerView().cancelAnimation();
                return;
            }
            ImageView stateView2 = viewHolder.getStateView();
            if (stateView2 != null) {
                stateView2.setImageResource(R.drawable.btn_stop);
            }
            // The selected row plays the equalizer forward and backward with no end.
            viewHolder.getEqualizerView().setRepeatCount(LottieDrawable.INFINITE);
            viewHolder.getEqualizerView().setRepeatMode(LottieDrawable.REVERSE);
            // Transient state asks RecyclerView not to recycle this view while the animation runs.
            viewHolder.getEqualizerView().setHasTransientState(true);
            viewHolder.getEqualizerView().playAnimation();
            // The listener receives the holder itself rather than a position.
            viewHolder.getEqualizerView().addAnimatorListener(new EqualizerAnimatorListener(holder));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer
        return position != getItemCount() - 1 ? 0 : 1;
    }
}
