/*
 * Handles bottom-navigation selections on the main screen and sends each known item id to one
 * action. About opens the about activity, and moreapps opens the developer page. Rate calls
 * openApp with this app's own package name. Share sends the app name together with a web details
 * link built from the package name. The Intrinsics checks throw at once if the item or a looked-up
 * string is null.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

import kotlin.jvm.internal.Intrinsics;

final class MainNavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    MainNavItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem it) {
        boolean result;
        Intrinsics.checkParameterIsNotNull(it, "it");
        // result records whether the id matched a handled item, and the return value inverts it.
        switch (it.getItemId()) {
            case R.id.about:
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), AboutApp.class));
                result = true;
                break;
            case R.id.moreapps:
                PlayStoreHelper.INSTANCE.openDeveloperPage(MainActivity.getContext(this.activity));
                result = true;
                break;
            case R.id.rate:
                Context context = MainActivity.getContext(this.activity);
                String packageName = MainActivity.getContext(this.activity).getPackageName();
                Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
                PlayStoreHelper.INSTANCE.openApp(context, packageName);
                result = true;
                break;
            case R.id.share:
                String appName = this.activity.getResources().getString(R.string.app_name);
                Intrinsics.checkExpressionValueIsNotNull(appName, "resources.getString(R.string.app_name)");
                String appPackageName = this.activity.getPackageName();
                Intrinsics.checkExpressionValueIsNotNull(appPackageName, "packageName");
                PlayStoreHelper.INSTANCE.shareText(appName, PlayStoreHelper.INSTANCE.buildWebDetailsUrl(appPackageName), this.activity);
                result = true;
                break;
            // An unknown id leaves result false, so the method returns true and the bar shows that
            // item as selected.
            default:
                result = false;
                break;
        }
        // handled items are not shown as selected
        return !result;
    }
}
