/*
 * Mirrors the ringtone player's state on the main screen through a progress layout and the
 * adapter's selected row. LOADING shows the progress layout, and every other handled state hides
 * it. PLAYING marks the row whose index arrives as the resource data, while COMPLETED and ERROR
 * clear the mark with -1. A null resource or status leaves the screen unchanged.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.fenvaro.funnyringtonesforandroid.adapter.RingtoneAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Resource;

import kotlin.jvm.internal.Intrinsics;

final class ProgressStateObserver implements Observer<Resource<Integer>> {
    final MainActivity activity;

    ProgressStateObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Resource<Integer> resource) {
        Resource.Status status = resource != null ? resource.getStatus() : null;
        if (status != null) {
            switch (status) {
                // LOADING shows the progress layout and leaves the adapter's selected row
                // unchanged.
                case LOADING:
                    ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ViewIds.progressLayout);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "progressLayout");
                    constraintLayout.setVisibility(View.VISIBLE);
                    return;
                case PLAYING:
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) this.activity.findCachedView(ViewIds.progressLayout);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "progressLayout");
                    constraintLayout2.setVisibility(View.GONE);
                    RingtoneAdapter ringtonesAdapter = MainActivity.getRingtonesAdapter(this.activity);
                    Integer data = resource.getData();
                    // Missing data also falls back to -1, so data 3 selects row 3 while null data
                    // selects no row.
                    ringtonesAdapter.setSelectedPosition(data != null ? data.intValue() : -1);
                    return;
                case COMPLETED:
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) this.activity.findCachedView(ViewIds.progressLayout);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout3, "progressLayout");
                    constraintLayout3.setVisibility(View.GONE);
                    MainActivity.getRingtonesAdapter(this.activity).setSelectedPosition(-1);
                    return;
                // ERROR is handled the same way as COMPLETED, so a failed track leaves no row
                // marked.
                case ERROR:
                    ConstraintLayout constraintLayout4 = (ConstraintLayout) this.activity.findCachedView(ViewIds.progressLayout);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout4, "progressLayout");
                    constraintLayout4.setVisibility(View.GONE);
                    MainActivity.getRingtonesAdapter(this.activity).setSelectedPosition(-1);
                    return;
                // Other statuses change neither the layout nor the selection.
                default:
                    return;
            }
        }
    }
}
