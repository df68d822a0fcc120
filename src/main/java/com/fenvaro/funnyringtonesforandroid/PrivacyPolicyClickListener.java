/*
 * Handles group clicks in the AboutApp expandable list. Only group position 2 acts, opening the
 * privacy policy page in any app that can view it.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import kotlin.jvm.internal.Intrinsics;

final class PrivacyPolicyClickListener implements ExpandableListView.OnGroupClickListener {
        final AboutApp aboutApp;

        public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
            if (groupPosition == 2) {
                Intent marketIntent;
                try {
                    Uri webUri = Uri.parse("https://www.policy.example/notes/app/privacy-policy/1000");
                    Intrinsics.checkExpressionValueIsNotNull(webUri, "Uri.parse(Utils.PRIVACY_POLICY_URL)");
                    marketIntent = new Intent(Intent.ACTION_VIEW, webUri);
                    // resolveActivity covers devices with no app for ACTION_VIEW; in that case an
                    // error toast is shown instead.
                    if (marketIntent.resolveActivity(aboutApp.getPackageManager()) != null) {
                        aboutApp.startActivity(marketIntent);
                    } else {
                        Toast.makeText(AboutApp.getContext(aboutApp), aboutApp.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AboutApp.getContext(aboutApp), aboutApp.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    Crashlytics.logException(e);
                }
            }

            // Returning false leaves the list's default handling of the click in place.
            return false;
        }

        PrivacyPolicyClickListener(AboutApp aboutApp) {
            this.aboutApp = aboutApp;
        }
    }
