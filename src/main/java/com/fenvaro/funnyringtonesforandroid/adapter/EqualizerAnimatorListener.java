/*
 * Holds one row's view holder. When that row's equalizer animation stops, either way, it reaches
 * the equalizer view through RingtoneAdapter.SongViewHolder.
 */
package com.fenvaro.funnyringtonesforandroid.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Clears the transient-state mark of a playing row's equalizer once its animation ends or is
 * cancelled, so RecyclerView may recycle the row again.
 */
final class EqualizerAnimatorListener extends AnimatorListenerAdapter {
    final RecyclerView.ViewHolder holder;

    EqualizerAnimatorListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is routed through the end handler so that both kinds of stop get the same single
        // cleanup.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Lottie may report both a cancel and an end: the mark is cleared once, and this
        // listener leaves, so a later bind adds a fresh one.
        animation.removeListener(this);
        View equalizer = ((RingtoneAdapter.SongViewHolder) this.holder).getEqualizerView();
        if (equalizer.hasTransientState()) {
            equalizer.setHasTransientState(false);
        }
    }
}
