/*
 * Configures ads and analytics once per process, then serves ads to screens: onCreate applies the
 * ad request settings, starts the SDK, and builds one shared banner and one shared
 * medium-rectangle view, each loaded at once and later attached to a screen's layout by loadAd or
 * loadRectAd. Interstitials cycle through createAd, which loads one into a field, then
 * showInterstitialAd, which shows it once and clears the field. Dismissing a shown interstitial,
 * or failing to show it, calls createAd again, so the cycle continues after the first call. Each
 * request, load, failure and show is logged through the static analytics instance that onCreate
 * sets, so these methods rely on onCreate having run first.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;

public class GADMaster extends Application implements LifecycleObserver {

    /**
     * Holds the single ready interstitial; written only by a successful load in createAd and
     * cleared by showInterstitialAd.
     */
    private InterstitialAd interstitialAd;
    private Intent StartBackMusic;
    private MediaPlayer mediaPlayer;
    AdView adView;
    AdView RectadView;
    AdRequest adRequestSecond;
    public static boolean adscounter = false;

    public static int Ads_counter = 0;

    public int currentcategory;

    private static FirebaseAnalytics firebaseAnalytics;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by everything that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because every listener and createAd log through this static instance and would
        // throw a NullPointerException if it were still null.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);


        Log.d("DATA", "onCreate: " + adscounter);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // These device ids go into the request configuration below, so ad requests from those
        // devices are served as test ads.
        List<String> testDeviceIds = Arrays.asList("942456E37E0AD922AF3748346C4E75BE", "F64C3444C68D7C37498F06F7402B3FD6", "3A5EEE3E2BE2648FD26E250020DA6A83", "2F7965DE5A98841DF82CF4B4BB39AE46");
        // Set before initialize and before any loadAd call, so every banner, rectangle and
        // interstitial request carries the child-directed tag, maximum content rating and
        // under-age tag read from resources.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(getResources().getInteger(R.integer.isFamilyTag))
                        .setMaxAdContentRating(getResources().getString(R.string.ageTag))
                        .setTagForUnderAgeOfConsent(getResources().getInteger(R.integer.isAgeOfConsent))
                        .setTestDeviceIds(testDeviceIds)

                        .build());
        // The completion listener is empty; the ad loads below start right away without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // One banner view serves the whole process, so a banner that has loaded once can be shown
        // on each screen without a new request.
        adView = new AdView(this);
        AdSize adSize = AdSize.SMART_BANNER;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        AdRequest adRequest = new AdRequest.Builder().build();

        // The request event is logged before loadAd, so request counts and load or failure counts
        // can be compared in analytics.
        Bundle bundle = new Bundle();
        bundle.putString("AdmobBanner_Method", "AdmobBannerAdsRequest");
        firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsRequest", bundle);

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                Bundle bundle = new Bundle();
                // The numeric error code is stored as a string, the value type this bundle key is
                // given.
                bundle.putString("Banner_Errorcode", String.valueOf(adError.getCode()));
                bundle.putString("AdmobBanner_Method", "AdmobBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsFailed", bundle);

            }

            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobBanner_Method", "AdmobBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsLoad", bundle);

                Log.d("load data ", "onAdFailedToLoad: hello ");
                Log.e("BannerLoad", "Banner");
                super.onAdLoaded();
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {

                super.onAdClicked();

            }

        });
        initializeRectAd();
    }

    /**
     * A view can have only one parent, so the shared banner is detached from whichever layout held
     * it, such as a previous screen's, before being added here; adding it while it still had a
     * parent would throw an IllegalStateException.
     */
    public void loadAd(LinearLayout linearLayout) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        linearLayout.addView(adView);
    }


    /**
     * Builds the second shared view the same way as the banner in onCreate, using the fixed 300 by
     * 250 medium-rectangle size and its own unit id from resources.
     */
    public void initializeRectAd() {
        RectadView = new AdView(this);
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        RectadView.setAdSize(adSize);
        RectadView.setAdUnitId(getResources().getString(R.string.admobRectID));
        // The request is kept in a field rather than a local, unlike the banner's.
        adRequestSecond = new AdRequest.Builder().build();
        RectadView.loadAd(adRequestSecond);
        RectadView.loadAd(adRequestSecond);

        RectadView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Errorcode", String.valueOf(adError.getCode()));
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", bundle);


            }

            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bundle);

                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {

                super.onAdClicked();

            }

        });

    }

    /**
     * Moves the shared rectangle view into the given layout, removing it from its current parent
     * first for the same reason as loadAd.
     */
    public void loadRectAd(LinearLayout linearLayout) {
        if (RectadView.getParent() != null) {
            ((ViewGroup) RectadView.getParent()).removeView(RectadView);
        }

        linearLayout.addView(RectadView);
    }

    /**
     * interstitialAd stays null until the first successful load, and again once it has been shown,
     * until the next load succeeds. Without one, nothing is shown and the call only logs.
     */
    void showInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Clearing the field ensures a shown ad is never shown twice; the next one is
            // available only after createAd's load succeeds.
            interstitialAd = null;
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    /**
     * Loading is asynchronous: this returns right away, and interstitialAd changes only when
     * onAdLoaded runs. If two loads overlap, whichever finishes last is the one kept.
     */
    void createAd() {

        Bundle bundle = new Bundle();
        bundle.putString("Admob_Interstitial_Method", "FullAdsRequest");
        firebaseAnalytics.logEvent("Admob_InterstitialEvent_FullAdsRequest", bundle);

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.admobInterstitialID), adRequest, new InterstitialAdLoadCallback() {

            @Override

            public void onAdLoaded(InterstitialAd ad) {

                super.onAdLoaded(interstitialAd);

                // Storing the ad here makes it visible to showInterstitialAd and getAd.
                interstitialAd = ad;


                Bundle bundle = new Bundle();

                bundle.putString("Admob_Interstitial_Method", "onAdLoaded");

                firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdLoaded", bundle);

                // Each newly loaded ad gets its own callback, so whichever ad is shown decides
                // when the next request is made.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // showInterstitialAd has already cleared the field before this runs, so a
                        // fresh load is requested to avoid leaving no ad ready.
                        createAd();
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        Bundle bundle = new Bundle();
                        bundle.putString("Admob_Interstitial_Method", "onAdOpened");
                        firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdShown", bundle);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        super.onAdDismissedFullScreenContent();
                        Log.e("Interstitial Closed", "Interstitial Closed");

                        Bundle bundle = new Bundle();
                        bundle.putString("Admob_Interstitial_Method", "onAdClosed");
                        firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdClosed", bundle);

                        // Request the next interstitial once this one is closed
                        createAd();

                    }

                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // No new request is made on a load failure, so interstitialAd keeps whatever value
                // it had, which is null unless an earlier ad is still waiting to be shown.
                super.onAdFailedToLoad(adError);

                Log.e("Adfaild", "ADfailed" + adError);


                Bundle bundle = new Bundle();

                bundle.putString("Admob_Interstitial_Errorcode", String.valueOf(adError.getCode()));

                bundle.putString("Admob_Interstitial_Method", "onAdFailedToLoad");

                firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdLoadFail", bundle);
            }
        });
    }

    /**
     * Returns null until an interstitial has loaded successfully, and again once it has been shown.
     */
    public InterstitialAd getAd() {
        return interstitialAd;
    }
}
