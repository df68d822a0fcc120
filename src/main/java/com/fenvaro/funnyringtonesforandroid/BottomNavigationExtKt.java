package com.fenvaro.funnyringtonesforandroid;

import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Unchecks every item of the bottom navigation menu, so none shows as selected.
 */
public final class BottomNavigationExtKt {
    public static final void deselectAllItems(BottomNavigationView $this$deselectAllItems) {
        Intrinsics.checkParameterIsNotNull($this$deselectAllItems, "$this$deselectAllItems");
        Menu menu = $this$deselectAllItems.getMenu();
        Intrinsics.checkExpressionValueIsNotNull(menu, "this.menu");
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            androidx.appcompat.view.menu.o menuItem = null;
            MenuItem item = menu.getItem(i);
            // Items that are not of type o are skipped and keep their checked state.
            if (item instanceof androidx.appcompat.view.menu.o) {
                menuItem = (androidx.appcompat.view.menu.o) item;
            }
            androidx.appcompat.view.menu.o menuItemImpl = menuItem;
            if (menuItemImpl != null) {
                // setChecked sits between c(false) and c(true); keep the three calls in this
                // order.
                menuItemImpl.c(false);
                menuItemImpl.setChecked(false);
                menuItemImpl.c(true);
            }
        }
    }
}
