/*
 * Watches the result of preparing a ringtone on the option screen and completes the user's request
 * once it succeeds. SUCCESS runs the activity's pending action. ERROR sends the message to
 * Crashlytics and shows the generic error toast. A null resource or status does nothing.
 */
package com.fenvaro.funnyringtonesforandroid;

import androidx.lifecycle.Observer;

import com.crashlytics.android.Crashlytics;
import com.fenvaro.funnyringtonesforandroid.data.Resource;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

import kotlin.jvm.internal.Intrinsics;

final class OptionResultObserver implements Observer<Resource<Ringtone>> {
    final OptionActivity activity;

    OptionResultObserver(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final void onChanged(Resource<Ringtone> resource) {
        Resource.Status status = resource != null ? resource.getStatus() : null;
        if (status != null) {
            switch (status) {
                // LOADING and any unlisted status return without action, so the screen waits for a
                // final state.
                case LOADING:
                default:
                    return;
                case SUCCESS:
                    OptionActivity.performPendingActionFor(this.activity);
                    return;
                case ERROR:
                    Crashlytics.logException(new Exception(resource.getMessage()));
                    String message = this.activity.getString(R.string.error_msg);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.error_msg)");
                    PlayStoreHelper.INSTANCE.showToast(this.activity, message);
                    return;
            }
        }
    }
}
