package com.fenvaro.funnyringtonesforandroid;

final class OptionPickCallback implements d.a.a.a_2 {
    final /* synthetic */ OptionActivity activity;
    final /* synthetic */ String[] options;

    OptionPickCallback(OptionActivity optionActivity, String[] options) {
        this.activity = optionActivity;
        this.options = options;
    }

    @Override
    public final void a(int position) {
        OptionActivity.setSelectedPosition(this.activity, position);
    }
}
