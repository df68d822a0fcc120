package com.fenvaro.funnyringtonesforandroid;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * PUBLIC class that extends [Application] and
 * contains a [Companion] object which holds instances of this [Application] and its
 * [InterstitialAd] and declares them globally
 */
public final class RootApplication extends Application {
    /**
     * These statics live only as long as the process. A restart brings back adCount 0,
     * interstitialBlocked false and no ad.
     */
    private static RootApplication instance;
    private static InterstitialAd interstitialAd;
    /**
     * The companion only forwards calls to the static accessors below.
     */
    public static final Companion Companion = new Companion(null);
    private static int adCount;
    private static boolean interstitialBlocked;

    public static final RootApplication getInstance() {
        return instance;
    }

    public static final int getAdCount() {
        return adCount;
    }

    public static final void setAdCount(int count) {
        adCount = count;
    }

    public static final InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static final void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    public static final boolean isInterstitialBlocked() {
        return interstitialBlocked;
    }

    public static final void setInterstitialBlocked(boolean blocked) {
        interstitialBlocked = blocked;
    }

    public void onCreate() {
        super.onCreate();
        // Set first, so getApplication works from this point on. Before this it throws.
        instance = this;
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(core).build());
        // This is a process-wide switch and must be on before any view inflates vector drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        MobileAds.initialize(this, this.getString(R.string.admob_app_id));
    }

    /**
     * Contains functions that return instances of the top level properties that belong to this
     * [RootApplication]
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Get [RootApplication] instance
         *
         * @return the instance of the [RootApplication] held by the [Companion]
         */
        public final RootApplication getApplication() {
            RootApplication application = RootApplication.getInstance();
            if (application == null) {
                // Throws with the name "mContext" while onCreate has not run yet.
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
            }

            return application;
        }

        /**
         * Get [InterstitialAd] instance
         *
         * @return the instance of the [InterstitialAd] held by the [Companion]
         */
        public final InterstitialAd getInterstitialAd() {
            return RootApplication.getInterstitialAd();
        }

        /**
         * Set [InterstitialAd] instance
         *
         * @param interstitialAd New interstitial ad instance
         */
        public final void setInterstitialAd(InterstitialAd interstitialAd) {
            RootApplication.setInterstitialAd(interstitialAd);
        }

        /**
         * Get [adCount]
         *
         * @return the adCount number
         */
        public final int getAdCount() {
            return RootApplication.getAdCount();
        }

        /**
         * Set [adCount]
         *
         * @param adCount adCount number as an Int
         */
        public final void setAdCount(int adCount) {
            RootApplication.setAdCount(adCount);
        }

        /**
         * Check for the [interstitialBlocked] flag
         *
         * @return A Boolean representing the state of the flag
         */
        public final boolean isInterstitialBlocked() {
            return RootApplication.isInterstitialBlocked();
        }

        /**
         * Set the [interstitialBlocked] flag
         *
         * @param interstitialBlocked Boolean to save to the flag
         */
        public final void setInterstitialBlocked(boolean interstitialBlocked) {
            RootApplication.setInterstitialBlocked(interstitialBlocked);
        }

    }
}
