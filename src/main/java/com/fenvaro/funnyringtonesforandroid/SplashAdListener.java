/*
 * Reacts to the result of the splash ad load. On failure it hides the progress bar. On failure or
 * success it moves to the main screen only while the Splash activity is not finishing and the
 * Lottie animation has stopped; while the animation runs, SplashAnimationListener makes the move
 * when it ends.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;

public final class SplashAdListener extends AdListener {
    final Splash splash;

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.w("Ads", "onAdFailedToLoad:" + errorCode);
        // Skipping a finishing activity keeps a late ad callback from starting navigation from a
        // screen that is already closing.
        if (!this.splash.isFinishing()) {
            ProgressBar progressBar = (ProgressBar)this.splash.findCachedView(ViewIds.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            LottieAnimationView splashAnimation = (LottieAnimationView)this.splash.findCachedView(ViewIds.splashAnimation);
            // goToMainOf runs only when splashAnimation.isAnimating() is false. Otherwise
            // onAnimationEnd makes the move later.
            if (!splashAnimation.isAnimating()) {
                Splash.goToMainOf(this.splash);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        Log.i("Ads", "onAdLoaded");
        // A loaded ad while the animation is still running leaves the move to onAnimationEnd.
        if (!this.splash.isFinishing()) {
            LottieAnimationView splashAnimation = (LottieAnimationView)this.splash.findCachedView(ViewIds.splashAnimation);
            if (!splashAnimation.isAnimating()) {
                Log.d("SplashActivity", "Splash animation is stopped animating -> show Interstitial");
                Splash.goToMainOf(this.splash);
            }
        }
    }

    SplashAdListener(Splash splash) {
        super();
        this.splash = splash;
    }
}
