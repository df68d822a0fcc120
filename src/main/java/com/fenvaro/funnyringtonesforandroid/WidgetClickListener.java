/*
 * Handles a tap on the widget option: the widget dialog is shown only when
 * OptionActivity.requestActionFor accepts the WIDGET action, and a refused request does nothing
 * here.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.View;

final class WidgetClickListener implements View.OnClickListener {
    final OptionActivity activity;

    WidgetClickListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final void onClick(View it) {
        if (OptionActivity.requestActionFor(this.activity, OptionActivity.Action.WIDGET)) {
            OptionActivity.showWidgetDialogFor(this.activity);
        }
    }
}
