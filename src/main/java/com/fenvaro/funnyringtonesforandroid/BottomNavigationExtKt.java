package com.fenvaro.funnyringtonesforandroid;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemImpl;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Unchecks every item of the bottom navigation menu, so none shows as selected.
 */
public final class BottomNavigationExtKt {
    public static final void deselectAllItems(BottomNavigationView bottomNavigationView) {
        Intrinsics.checkParameterIsNotNull(bottomNavigationView, "bottomNavigationView");
        Menu menu = bottomNavigationView.getMenu();
        Intrinsics.checkExpressionValueIsNotNull(menu, "this.menu");
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            // Items that are not MenuItemImpl are skipped and keep their checked state.
            if (item instanceof MenuItemImpl) {
                MenuItemImpl menuItemImpl = (MenuItemImpl) item;
                // setChecked sits between setExclusiveCheckable(false) and (true); keep the
                // three calls in this order.
                menuItemImpl.setExclusiveCheckable(false);
                menuItemImpl.setChecked(false);
                menuItemImpl.setExclusiveCheckable(true);
            }
        }
    }
}
