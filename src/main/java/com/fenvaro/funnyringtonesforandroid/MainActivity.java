/*
 * Shows the ringtone list backed by a RingtonePlayerViewModel. onCreate wires the toolbar, banner,
 * bottom navigation and list, then observes the view model's tracks and playback status through
 * observer objects. The view model's player is created in onResume and released in onPause, so it
 * exists only while the activity is in the foreground. Two interstitial ads are involved: a
 * per-activity ad, loaded on resume while the app-wide ad count stays below 3, and the app-wide ad
 * from RootApplication, which is shown on create if already loaded and cleared on back. Static
 * accessors that take the activity let code outside the class reach its private state and methods.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvaro.funnyringtonesforandroid.adapter.RingtoneAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;
import com.fenvaro.funnyringtonesforandroid.viewmodel.RingtonePlayerViewModel;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Activity that displays the list of ringtones.
 */

public final class MainActivity extends AppCompatActivity {

    /**
     * Looks each view up once and caches it by id in a lazily created map. A null lookup is stored
     * too, but get then returns null, so a missing id is searched again on every call.
     */
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    private final String tag = MainActivity.class.getSimpleName();
    private final Context context = this;
    private final InterstitialAd interstitialAd = new InterstitialAd(this);
    private Ringtone ringtone;
    private RingtoneAdapter ringtonesAdapter;
    private RingtonePlayerViewModel playerListViewModel;
    private boolean loading;
    private HashMap<Integer, View> viewCache;

    /**
     * Hides the progress view of this Activity.
     */
    private final void hideProgress() {
        ConstraintLayout progressLayout = (ConstraintLayout) this.findCachedView(ViewIds.progressLayout);
        Intrinsics.checkNotNullExpressionValue(progressLayout, "progressLayout");
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Loads the interstitial ad when online and not yet loaded or loading, then sets its listener.
     */
    private final void loadAd() {
        // A new request goes out only when online and the ad is neither loaded nor loading, so
        // repeated resumes don't stack requests.
        if (PlayStoreHelper.INSTANCE.isOnline(this.context) && !this.interstitialAd.isLoaded() && !this.interstitialAd.isLoading()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        // The listener is installed on every call, even when no request is made.
        this.interstitialAd.setAdListener(new AdLoadListener(this));
    }

    /**
     * Shows the ad.
     */
    private final void showInterstitialAd() {
        this.interstitialAd.show();
    }

    /**
     * Shows the progress view of this Activity and sets the loading flag.
     */
    private final void showProgress() {
        // The flag is raised here, but hideProgress leaves it set; within this class only
        // setLoading lowers it.
        this.loading = true;
        ConstraintLayout progressLayout = (ConstraintLayout) this.findCachedView(ViewIds.progressLayout);
        Intrinsics.checkNotNullExpressionValue(progressLayout, "progressLayout");
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the [OptionActivity] for the given ringtone.
     */
    public final void openOptionActivity(Ringtone ringtone) {
        Intent intent = new Intent(this.context, OptionActivity.class);
        // putExtra compiles only for Parcelable or Serializable values, so Ringtone must stay one
        // of those for this hand-off to work.
        intent.putExtra("extraRingtone", ringtone);
        this.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_activity);
        ViewModel viewModel = ViewModelProviders.of(this).get(RingtonePlayerViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        this.playerListViewModel = (RingtonePlayerViewModel) viewModel;
        // The app-wide ad is shown straight away only if it finished loading before this activity
        // was created; a null or still-loading ad is skipped.
        InterstitialAd currentAd = RootApplication.Companion.getInterstitialAd();
        boolean adLoaded;
        if(currentAd != null) {
            adLoaded = currentAd.isLoaded();
        } else {
            adLoaded = false;
        }

        if(adLoaded) {
            InterstitialAd loadedAd = RootApplication.Companion.getInterstitialAd();
            if(loadedAd != null) {
                loadedAd.show();
            }
        }

        this.setSupportActionBar((Toolbar) this.findCachedView(ViewIds.toolbar1));
        ((AdView) this.findCachedView(ViewIds.adView)).loadAd(new AdRequest.Builder().build());
        // The ad unit id is set here so it is in place before onResume first calls loadAd.
        this.interstitialAd.setAdUnitId(this.getString(R.string.interstitial_ad_id));
        ((BottomNavigationView) this.findCachedView(ViewIds.bottomNavigation)).setOnNavigationItemSelectedListener(new MainNavItemListener(this));
        BottomNavigationView bottomNavigation = (BottomNavigationView) this.findCachedView(ViewIds.bottomNavigation);
        Intrinsics.checkNotNullExpressionValue(bottomNavigation, "bottomNavigation");
        BottomNavigationExtKt.deselectAllItems(bottomNavigation);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).setOnScrollChangeListener(new MainScrollListener(this));
        }

        RingtonePlayerViewModel playerViewModel = this.playerListViewModel;
        // throwUninitializedPropertyAccessException throws, so the code past these checks runs
        // only with a view model set.
        if(playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerListViewModel");
        }

        LiveData<List<Ringtone>> tracks = playerViewModel.getTracks();
        // If the view model returns no tracks LiveData, the list observer is never registered.
        if(tracks != null) {
            tracks.observe(this, new RingtoneListObserver(this));
        }

        playerViewModel = this.playerListViewModel;
        if(playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerListViewModel");
        }

        playerViewModel.getPlaybackStatus().observe(this, new ProgressStateObserver(this));

    }

    protected void onResume() {
        super.onResume();
        // Worked example: with an app-wide count of 0, 1 or 2 an ad load is attempted; from 3
        // upward loadAd is skipped on resume.
        if(RootApplication.Companion.getAdCount() < 3) {
            this.loadAd();
        }

        RingtonePlayerViewModel playerViewModel = this.playerListViewModel;
        if(playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerListViewModel");
        }

        // Paired with releasePlayer in onPause, so each foreground period gets a fresh player.
        playerViewModel.createPlayer();
    }

    protected void onPause() {
        super.onPause();
        RingtonePlayerViewModel playerViewModel = this.playerListViewModel;
        if(playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerListViewModel");
        }

        playerViewModel.releasePlayer();
    }

    public void onBackPressed() {
        // After the default back handling, the app-wide ad state is cleared: the count goes back
        // to 0, blocking is lifted, the listener is detached from the shared ad, and the reference
        // is dropped.
        super.onBackPressed();

        RootApplication.Companion.setAdCount(0);
        RootApplication.Companion.setInterstitialBlocked(false);
        InterstitialAd currentAd = RootApplication.Companion.getInterstitialAd();

        if(currentAd != null) {
            currentAd.setAdListener(null);
        }

        RootApplication.Companion.setInterstitialAd(null);
    }

    /**
     * These static accessors take the activity as an argument so other classes can read and change
     * its private fields and call its private methods.
     */
    public static final Context getContext(MainActivity $this) {
        return $this.context;
    }

    public static final String getTag(MainActivity $this) {
        return $this.tag;
    }

    public static final InterstitialAd getInterstitialAd(MainActivity $this) {
        return $this.interstitialAd;
    }

    public static final Ringtone getRingtone(MainActivity $this) {
        return $this.ringtone;
    }

    public static final void setRingtone(MainActivity $this, Ringtone ringtone) {
        $this.ringtone = ringtone;
    }

    /**
     * Throws if called before setRingtonesAdapter has stored an adapter.
     */
    public static final RingtoneAdapter getRingtonesAdapter(MainActivity $this) {
        RingtoneAdapter adapter = $this.ringtonesAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ringtonesAdapter");
        }

        return adapter;
    }

    public static final void setRingtonesAdapter(MainActivity $this, RingtoneAdapter adapter) {
        $this.ringtonesAdapter = adapter;
    }

    /**
     * Throws if onCreate has not yet stored the view model.
     */
    public static final RingtonePlayerViewModel getPlayerListViewModel(MainActivity $this) {
        RingtonePlayerViewModel playerViewModel = $this.playerListViewModel;
        if(playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerListViewModel");
        }

        return playerViewModel;
    }

    public static final boolean isLoading(MainActivity $this) {
        return $this.loading;
    }

    public static final void setLoading(MainActivity $this, boolean loading) {
        $this.loading = loading;
    }

    public static final void showInterstitialAdOf(MainActivity $this) {
        $this.showInterstitialAd();
    }

    public static final void showProgressOf(MainActivity $this) {
        $this.showProgress();
    }

    public static final void hideProgressOf(MainActivity $this) {
        $this.hideProgress();
    }
}
