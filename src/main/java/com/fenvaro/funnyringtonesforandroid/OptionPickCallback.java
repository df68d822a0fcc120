/*
 * Wheel-picker callback that passes each selected position, as an index into the wheel's items, to
 * OptionActivity.setSelectedPosition.
 */
package com.fenvaro.funnyringtonesforandroid;

import io.blackbox_vision.wheelview.view.WheelView;

final class OptionPickCallback implements WheelView.LoopListener {
    final OptionActivity activity;
    final String[] options;

    OptionPickCallback(OptionActivity optionActivity, String[] options) {
        this.activity = optionActivity;
        this.options = options;
    }

    @Override
    public final void onItemSelect(int position) {
        OptionActivity.setSelectedPosition(this.activity, position);
    }
}
