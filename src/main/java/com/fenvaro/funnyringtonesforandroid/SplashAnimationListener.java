/*
 * Listens to the splash Lottie animation. Start, repeat and cancel only log; on end it reads the
 * shared interstitial ad from RootApplication and decides whether to leave the splash screen. If
 * the ad is still loading and the device is online, it returns and leaves the move to
 * SplashAdListener's callbacks.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.animation.Animator;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

public final class SplashAnimationListener implements Animator.AnimatorListener {
    final Splash splash;

    @Override
    public void onAnimationCancel(Animator animator) {
        Log.d("SplashActivity", "Animation canceled");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Log.d("SplashActivity", "Animation repeat");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Log.d("SplashActivity", "Animation ended");
        // Waits only when isLoaded() is false, isLoading() is true and the device is online.
        // Every other case goes to main immediately.
        InterstitialAd interstitialAd = RootApplication.Companion.getInterstitialAd();
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            if (interstitialAd != null && interstitialAd.isLoading() && PlayStoreHelper.INSTANCE.isOnline(Splash.getSplash(this.splash))) {
                return;
            }
        }
        // Reached when the ad is missing, loaded, not loading, or the device is offline.
        Splash.goToMainOf(this.splash);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Log.d("SplashActivity", "Animation start");
    }

    SplashAnimationListener(Splash splash) {
        super();
        this.splash = splash;
    }
}
