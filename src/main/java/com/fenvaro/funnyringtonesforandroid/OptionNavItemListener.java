/*
 * Handles bottom-navigation selections on the option screen with the same actions as the main
 * screen. About opens the about activity, and moreapps opens the developer page. Rate calls
 * openApp with this app's package name. Share sends the app name with a web details link built
 * from the package name.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

import kotlin.jvm.internal.Intrinsics;

final class OptionNavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final OptionActivity activity;

    OptionNavItemListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Ids not listed fall through the switch with no action.
        switch (it.getItemId()) {
            case R.id.about:
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), AboutApp.class));
                break;
            case R.id.moreapps:
                PlayStoreHelper.INSTANCE.openDeveloperPage(OptionActivity.getContextFor(this.activity));
                break;
            case R.id.rate:
                Context context = OptionActivity.getContextFor(this.activity);
                String packageName = OptionActivity.getContextFor(this.activity).getPackageName();
                Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
                PlayStoreHelper.INSTANCE.openApp(context, packageName);
                break;
            case R.id.share:
                String appName = this.activity.getResources().getString(R.string.app_name);
                Intrinsics.checkExpressionValueIsNotNull(appName, "resources.getString(R.string.app_name)");
                String appPackageName = this.activity.getPackageName();
                Intrinsics.checkExpressionValueIsNotNull(appPackageName, "packageName");
                PlayStoreHelper.INSTANCE.shareText(appName, PlayStoreHelper.INSTANCE.buildWebDetailsUrl(appPackageName), this.activity);
                break;
        }
        // The method returns false for every item, handled or not, so the bar never shows an item
        // as selected on this screen.
        return false;
    }
}
