/*
 * Launch screen that prepares the app-wide interstitial ad, then either asks for consent or plays
 * the intro animation. onCreate puts a fresh shared InterstitialAd with its unit id into
 * RootApplication. If consent is needed, a non-cancelable dialog is shown with a
 * DialogConfirmListener on its OK button; otherwise the ad is loaded and the animation started.
 * Listener objects built around this activity reach its private steps through the static
 * accessors. goToMain ends the screen by opening MainActivity and finishing.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvaro.funnyringtonesforandroid.storage.EuChecker;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;
import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * PUBLIC class that shows an introduction animation when the app starts.
 */
public final class Splash extends AppCompatActivity {
    private final Splash splash = this;
    /**
     * Created once with the activity; the same instance is attached each time startSplashAnimation
     * runs.
     */
    private final SplashAnimationListener splashAnimationListener = new SplashAnimationListener(this);
    public static final Splash.Companion Companion = new Splash.Companion(null);
    private HashMap<Integer, View> viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Starts the splash animation and, when online, sets the listener of the interstitial ad.
     */
    private final void startSplashAnimation() {
        ((LottieAnimationView) this.findCachedView(ViewIds.splashAnimation)).addAnimatorListener(this.splashAnimationListener);
        ((LottieAnimationView) this.findCachedView(ViewIds.splashAnimation)).playAnimation();
        ProgressBar progressBar = (ProgressBar) this.findCachedView(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.VISIBLE);
        // Offline, the progress bar is hidden again and no ad listener is set. Online, the bar
        // stays visible and the shared ad, if any, gets a SplashAdListener.
        if (!PlayStoreHelper.INSTANCE.isOnline(this.splash)) {
            progressBar = (ProgressBar) this.findCachedView(ViewIds.progressBar);
            Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
            progressBar.setVisibility(View.GONE);
        } else {
            InterstitialAd interstitialAd = RootApplication.Companion.getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.setAdListener(new SplashAdListener(this));
            }
        }

    }

    /**
     * Saves that the consent has been accepted and starts the splash animation.
     */
    private final void saveConsentAndContinue() {
        // Storing false makes isConsentNeeded return false on every later launch. apply writes in
        // the background.
        splash.getSharedPreferences("CookiesConsent", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();

        this.startSplashAnimation();
    }

    private final void loadInterstitialAd() {
        // Does nothing when no shared ad exists; onCreate sets one before calling this.
        InterstitialAd interstitialAd = RootApplication.Companion.getInterstitialAd();
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Saves the ad and rating preferences and opens the [MainActivity].
     */
    private final void goToMain() {
        // Every pass stores 1 under "AD" in "SETTING" and resets "ratecount" to 0 in "userRate".
        PreferenceHelper.INSTANCE.putIntPreference(splash, "AD", 1, "SETTING");
        PreferenceHelper.INSTANCE.putIntPreference(splash, "ratecount", 0, "userRate");
        splash.startActivity(new Intent(splash, MainActivity.class));
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        this.finish();
    }

    /**
     * Shows the GDPR consent [AlertDialog] the user needs to approve.
     */
    private final void showGdprDialog() {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(splash, R.style.AppDialog);
        builder.setView(R.layout.dialog_gdpr);
        // The dialog is not cancelable, so back presses and outside taps can't dismiss it; the OK
        // button is the only way on.
        builder.setCancelable(false);
        alertDialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "AlertDialog.Builder(cont\u2026                .create()");
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The dialog is shown before its views are looked up, since AlertDialog installs its
        // content on show and findViewById would return null earlier.
        alertDialog.show();
        TextView dialogText = (TextView) alertDialog.findViewById(R.id.dialogText);
        if (dialogText != null) {
            dialogText.setText(R.string.dialogContent);
        }

        dialogText = (TextView) alertDialog.findViewById(R.id.dialogText);
        if (dialogText != null) {
            // LinkMovementMethod makes the links in the consent text clickable.
            dialogText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        Button okButton = (Button) alertDialog.findViewById(R.id.dialogButtonOk);
        if (okButton != null) {
            // The listener receives both this activity and the dialog.
            okButton.setOnClickListener(new DialogConfirmListener(this, alertDialog));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash);
        // Each creation puts a new shared ad in place of any earlier one; MainActivity later reads
        // this same instance.
        RootApplication.Companion.setInterstitialAd(new InterstitialAd(this));
        InterstitialAd interstitialAd = RootApplication.Companion.getInterstitialAd();
        if (interstitialAd != null) {
            interstitialAd.setAdUnitId(this.getString(R.string.interstitial_ad_id));
        }

        ProgressBar progressBar = (ProgressBar) this.findCachedView(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.GONE);
        if (this.isConsentNeeded(this.splash)) {
            this.showGdprDialog();
        } else {
            this.loadInterstitialAd();
            this.startSplashAnimation();
        }

    }

    /**
     * Returns whether this is the first run and the user is in the EU.
     */
    private final boolean isConsentNeeded(Context context) {
        // The check short-circuits: the EU check runs only while "isFirstRun" is still true, which
        // is also the default when the key was never written.
        return context.getSharedPreferences("CookiesConsent", Context.MODE_PRIVATE).getBoolean("isFirstRun", true) && EuChecker.INSTANCE.isInEu(context);
    }

    /**
     * These static accessors let outside listener classes call this activity's private steps.
     */
    public static final Splash getSplash(Splash $this) {
        return $this.splash;
    }

    public static final void goToMainOf(Splash $this) {
        $this.goToMain();
    }

    public static final void saveConsentOf(Splash $this) {
        $this.saveConsentAndContinue();
    }

    public static final void loadAdOf(Splash $this) {
        $this.loadInterstitialAd();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
