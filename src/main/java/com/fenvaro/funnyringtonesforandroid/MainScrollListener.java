/*
 * On every scroll change, marks the toolbar layout selected while the ringtone list can still
 * scroll up. canScrollVertically(-1) is true once the list has left its top, so the toolbar is
 * selected away from the top and unselected back at it.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

final class MainScrollListener implements View.OnScrollChangeListener {
    final MainActivity activity;

    MainScrollListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LinearLayout linearLayout = (LinearLayout) this.activity.findCachedView(ViewIds.toolbar_layout);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "toolbar_layout");
        linearLayout.setSelected(((RecyclerView) this.activity.findCachedView(ViewIds.recyclerView)).canScrollVertically(-1));
    }
}
