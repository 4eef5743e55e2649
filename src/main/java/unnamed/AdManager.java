/*
 * Loads and shows full-screen ads from AdMob (app open, interstitial, rewarded) and StartApp
 * (interstitial, rewarded), and shows an app open ad when the app comes to the foreground. The
 * constructor registers the instance with the application. From then on onActivityStarted/Stopped
 * keep a started-activity count and currentActivity, which showAppOpenIfAvailable,
 * showInterstitial and loadRewardedAd read. Load callbacks store each ad in a field, and show
 * callbacks clear that field before a replacement is requested. showInterstitial tries the AdMob
 * interstitial first and falls back to StartApp. Timestamps keep a 30-second gap between
 * interstitials and a 15-minute gap after an app open ad closes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.cylarex.loveframes.LaunchActivity;
import com.cylarex.loveframes.MainApp;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AdManager implements Application.ActivityLifecycleCallbacks {

    /**
     * True from the start of loadInterstitial until either load callback fires. Volatile, so a
     * write from an ad callback is visible to readers on other threads.
     */
    public volatile boolean interstitialLoading;
    /**
     * Set once an AdMob interstitial has appeared. Cleared when it is dismissed, fails to show, is
     * skipped by the cooldown, or a new load starts. While it is set and another interstitial is
     * loaded and not loading, showAppOpenIfAvailable shows nothing.
     */
    public volatile boolean pendingInterstitial;

    /**
     * Set just before an app open ad is shown and cleared when it is dismissed or fails to show.
     * While it is true, onActivityStarted shows no app open ad and showInterstitial returns at
     * once.
     */
    public volatile boolean appOpenShowing;
    /**
     * Set when the started count reaches one outside a configuration change, and cleared when it
     * falls to zero outside one.
     */
    public volatile boolean inForeground;
    /**
     * Holds only a LaunchActivity: set on its start and resume, cleared on its destroy. Other
     * activities never replace it.
     */
    public Activity currentActivity;
    public final MainApp app;
    public final Context context;
    public final String tag;
    /**
     * Keeps loadRewardedAd from starting a second request while one is running. Either load
     * callback clears it.
     */
    public boolean rewardLoading;
    /**
     * The isChangingConfigurations value of the most recently stopped activity. It stays until the
     * next stop, so the start that follows a rotation is not counted as a return to the
     * foreground.
     */
    public boolean changingConfigurations;
    public final MutableStateFlow<NativeAd> nativeAdState;
    public final MutableStateFlow<Integer> integerState;
    public RewardedAd rewardedAd;
    public InterstitialAd interstitialAd;
    public AppOpenAd appOpenAd;
    /**
     * Epoch milliseconds when the held app open ad finished loading. isAppOpenFresh measures the
     * ad's age from this value.
     */
    public long appOpenLoadTime;
    /**
     * Set only when an app open ad is dismissed. It starts at 0, so the first cooldown check
     * always passes.
     */
    public long lastFullScreenShownTime;
    /**
     * 15 * 60 * 1000 = 900000 ms, fifteen minutes.
     */
    public final int appOpenCooldownMs = 15 * 60 * 1000;
    /**
     * 30 * 1000 = 30000 ms, shared by AdMob and StartApp interstitials.
     */
    public final int interstitialCooldownMs = 30 * 1000;
    /**
     * Stamped when either an AdMob or a StartApp interstitial is about to show.
     */
    public long lastInterstitialShownTime;
    /**
     * Number of started activities minus stopped ones. When an increment makes it 1, the app has
     * gone from no visible activity to one.
     */
    public int activityStartCount;
    /**
     * Two separate StartAppAd objects, so the rewarded video and the interstitial load and show
     * independently of each other.
     */
    public final StartAppAd startAppRewardedAd;
    public final StartAppAd startAppInterstitial;
    /**
     * Set from the load listener's result and cleared just before showing, so each loaded StartApp
     * interstitial is shown at most once.
     */
    public boolean startAppInterstitialReady;
    public boolean startAppRewardReady;
    /**
     * Optional hook that onActivityDestroyed resets when AdUnitIds asks for it. While it is null,
     * nothing happens.
     */
    public Resettable resettable;

    /**
     * The context must be the MainApp application, or the cast throws ClassCastException. Because
     * the lifecycle callbacks are registered here, activity events reach this instance from
     * construction on.
     */
    public AdManager(Context context, PrefsStore pref) {
        this.context = context;
        app = (MainApp) context;
        tag = "_AD";
        nativeAdState = StateFlowKt.MutableStateFlow(null);
        integerState = StateFlowKt.MutableStateFlow(0);
        startAppRewardedAd = new StartAppAd(context);
        startAppInterstitial = new StartAppAd(context);
        Logger.instance.log(this, "_AD", "AdmobRepository init");
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Static accessors that let RewardedDismissCallback read the tag and clear the rewarded ad.
     */
    public static String getTag(AdManager adManager) {
        return adManager.tag;
    }

    public static void setRewardedAd(AdManager adManager, RewardedAd ad) {
        adManager.rewardedAd = ad;
    }


    /**
     * Compares the ad's age in milliseconds with a fraction of an hour. For 0.25 the limit is
     * 3600000 * 0.25 = 900000, so an ad loaded 14 minutes ago (840000 ms) is fresh and one loaded
     * 16 minutes ago is not. While appOpenLoadTime is still 0, the age is the whole epoch time and
     * the result is false.
     */
    public final boolean isAppOpenFresh(float fraction) {
        Date dateNow = new Date();
        long dateDifference = (dateNow.getTime() - this.appOpenLoadTime);
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * fraction));
    }


    /**
     * Sends no request while a fresh ad is already held. Otherwise it loads a portrait app open
     * ad, and the callback stores the ad and its load time. A failure is only logged; a later
     * showAppOpenIfAvailable that cannot show calls this method again.
     */
    public final void loadAppOpenAd() {
        if (isAppOpenAvailable())
            return;
        AdRequest request = buildAdRequest();
        AppOpenAd.load(context, AdUnitIds.INSTANCE.appOpenUnitId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Intrinsics.checkNotNullParameter(ad, "ad");
                        Logger.instance.debug(this, "AppOpen adapter class name:" + ad.getResponseInfo().getMediationAdapterClassName());
                        appOpenAd = ad;
                        // Recorded at load so that isAppOpenAvailable can expire the ad.
                        appOpenLoadTime = (new Date()).getTime();
                        Logger.instance.log(this, tag, "appOpenAd loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                        Logger.instance.log(this, tag, "appOpenAd failed to load : " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Every AdMob load in this class uses this request. The npa=1 extra passed to the AdMob
     * adapter asks for non-personalized ads.
     */
    public final AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "Builder()\n            .a…ras)\n            .build()");
        return adRequest;
    }

    /**
     * Converts a pixel width to dp for the inline adaptive banner size. A width of 0 means the
     * full screen width. For example, 1080 px at density 2.75 gives 392.7, which is truncated to
     * 392 dp, and the SDK picks a height for that width in the current orientation.
     */
    public final AdSize getAdaptiveBannerSize(int widthPixels) {
        Logger.instance.debug(this, "getAdaptivePortraitAdSize " + widthPixels);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float adWidthPixels = (widthPixels == 0) ? displayMetrics.widthPixels : widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidth);
        Logger.instance.debug(this, "getAdaptivePortraitAdSize output " + adSize.getWidth() + " " + adSize.getHeight());
        Intrinsics.checkNotNullExpressionValue(adSize, "adSize");
        return adSize;
    }


    /**
     * Starts the AdMob interstitial and rewarded loads and both StartApp loads. The app open ad is
     * not loaded here.
     */
    public final void loadAllAds() {
        loadInterstitial();
        loadRewardedAd();
        loadStartAppAds();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only the LaunchActivity's destruction clears currentActivity. After that, show calls and
        // the rewarded load return early.
        if (activity instanceof LaunchActivity)
            currentActivity = null;

        // On every activity destroy, if AdUnitIds.INSTANCE.shouldReset() is true, the resettable
        // is reset when one is set.
        if (AdUnitIds.INSTANCE.shouldReset()) {
            if (resettable != null)
                resettable.reset();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity instanceof LaunchActivity)
            currentActivity = activity;
    }


    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Logger.instance.log(this, tag, "onActivityStarted " + activity);
        if (activity instanceof LaunchActivity)
            currentActivity = activity;
        // Every activity is counted, not just LaunchActivity. From the background the count is 0,
        // and a start makes it 1; if the last stop was not a configuration change, an app open ad
        // is tried. On rotation, the stop sets changingConfigurations to true and the count to 0,
        // then the new start makes it 1 but is skipped.
        ++activityStartCount;
        boolean isAppInForeground = (activityStartCount == 1) && !changingConfigurations;
        if (isAppInForeground) {
            inForeground = true;
            // No app open ad is shown while one is already on screen.
            if (!appOpenShowing)
                showAppOpenIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Read before the count check below, and kept for the next onActivityStarted.
        changingConfigurations = activity.isChangingConfigurations();
        --activityStartCount;
        // During a configuration change inForeground stays true, even though the count briefly
        // reaches 0.
        boolean isAppInBackground = (activityStartCount == 0 && !changingConfigurations);
        if (isAppInBackground)
            inForeground = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }


    // An app open ad counts as available for a quarter of an hour after loading
    public final boolean isAppOpenAvailable() {
        // A stale ad is not cleared here. The next loadAppOpenAd replaces it, because this check
        // then returns false.
        return appOpenAd != null && isAppOpenFresh(0.25f);
    }


    /**
     * Starts a load without checking for one already in progress. showInterstitial checks
     * interstitialLoading before calling it; loadAllAds does not. On success the ad is stored, on
     * failure the field is cleared, and both callbacks clear interstitialLoading.
     */
    public final void loadInterstitial() {
        interstitialLoading = true;
        InterstitialAd.load(context, AdUnitIds.INSTANCE.interstitialUnitId(),
                buildAdRequest(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
                        Logger.instance.debug(this, "Interestitial adapter class name:" + interstitialAd.getResponseInfo().getMediationAdapterClassName());
                        Logger.instance.log(this, tag, "Ad was loaded.");
                        AdManager.this.interstitialAd = interstitialAd;
                        AdManager.this.interstitialLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Intrinsics.checkNotNullParameter(adError, "adError");
                        Logger.instance.log(this, tag, adError.getMessage());
                        AdManager.this.interstitialAd = null;
                        AdManager.this.interstitialLoading = false;
                    }
                });
    }

    public final void loadRewardedAd() {
        // Returns early when an ad is already held, a load is running, or no LaunchActivity is
        // current. The load needs that activity as its context.
        if (rewardedAd != null || currentActivity == null || rewardLoading) return;
        rewardLoading = true;
        Activity activity = currentActivity;
        if (activity == null) return;
        RewardedAd.load(activity, AdUnitIds.INSTANCE.rewardedUnitId(),
                buildAdRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Intrinsics.checkNotNullParameter(ad, "rewardedAd");
                        Logger.instance.debug(this, "Banner adapter class name:" + ad.getResponseInfo().getMediationAdapterClassName());
                        Logger.instance.log(this, tag, "Ad was loaded.");
                        rewardedAd = ad;
                        rewardLoading = false;
                        if (rewardedAd != null)
                            rewardedAd.setFullScreenContentCallback(new RewardedDismissCallback(AdManager.this));

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Intrinsics.checkNotNullParameter(adError, "adError");
                        Logger.instance.log(this, tag, adError.getMessage());
                        rewardedAd = null;
                        rewardLoading = false;
                    }
                });
    }


    public final void loadStartAppAds() {
        loadStartAppInterstitial();
        loadStartAppReward();
    }

    public final void loadStartAppInterstitial() {
        // AUTOMATIC mode. The listener only records whether an ad is ready for
        // showStartAppInterstitial.
        startAppInterstitial.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Logger.instance.log(this, tag, "loadStartAppReward :false");
                setStartAppInterstitialReady(false);
            }

            @Override
            public void onReceiveAd(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Logger.instance.log(this, tag, "loadStartAppReward :true");
                setStartAppInterstitialReady(true);
            }

        });

    }

    public final void loadStartAppReward() {
        // Loads a rewarded video into its own StartAppAd. The outcome is recorded only in
        // startAppRewardReady.
        startAppRewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Logger.instance.log(this, tag, "loadStartAppReward :false");
                setStartAppRewardReady(false);
            }

            @Override
            public void onReceiveAd(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Logger.instance.log(this, tag, "loadStartAppReward :true");
                setStartAppRewardReady(true);
            }
        });
    }


    public final void setStartAppInterstitialReady(boolean value) {
        startAppInterstitialReady = value;
    }

    public final void setStartAppRewardReady(boolean value) {
        startAppRewardReady = value;
    }

    /**
     * Shows the held app open ad over the current LaunchActivity when every guard passes. If the
     * early guards and the cooldown pass but no fresh ad is held, or one is already showing, it
     * requests a new ad instead.
     */
    public final void showAppOpenIfAvailable() {
        Activity activity = currentActivity;
        if (activity == null)
            return;
        if (activity instanceof AdActivity)
            return;

        // An AdMob interstitial that is loaded, not loading and flagged pending takes priority
        // over the app open ad.
        if ((interstitialAd != null && !interstitialLoading) && pendingInterstitial)
            return;

        // Example: the last app open ad was dismissed at time T. Until T + 900000 ms nothing is
        // shown, and no load is requested here either.
        boolean isCooling = (lastFullScreenShownTime + appOpenCooldownMs) > (new Date()).getTime();
        if (isCooling)
            return;
        Logger.instance.log(this, "_AD", "showAdIfAvailable." + appOpenShowing + " " + appOpenAd);
        if (!appOpenShowing && isAppOpenAvailable()) {
            Logger.instance.log(this, "_AD", "Will show ad. " + appOpenLoadTime);
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    // The cooldown is measured from this dismissal. The ad is cleared before
                    // loadAppOpenAd runs, so that method's availability check lets the new load
                    // through.
                    appOpenAd = null;
                    appOpenShowing = false;
                    lastFullScreenShownTime = (new Date()).getTime();
                    loadAppOpenAd();
                }

                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    // A failed show clears only the flag. The ad stays held and can be tried again
                    // while it is fresh.
                    appOpenShowing = false;
                }

                public void onAdShowedFullScreenContent() {
                    appOpenShowing = true;
                }
            };
            AppOpenAd openAd = appOpenAd;
            if (openAd != null)
                openAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Set before show rather than in onAdShowedFullScreenContent, so an activity start
            // that arrives before that callback finds it set.
            appOpenShowing = true;
            AppOpenAd openAdToShow = appOpenAd;
            if (openAdToShow != null)
                openAdToShow.show(activity);
        } else {
            Logger.instance.log(this, "_AD", "Can not show App Open ad.");
            loadAppOpenAd();
        }
    }


    /**
     * Runs onSuccess after an interstitial closes, or without one. Within 30000 ms of the last
     * interstitial, the ad is skipped and onSuccess runs at once. For example, a call 20 s after
     * the last show proceeds directly, while one 31 s after tries to show an ad.
     */
    public final void showInterstitial(Function0<Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        if ((System.currentTimeMillis() - lastInterstitialShownTime) < interstitialCooldownMs) {
            pendingInterstitial = false;
            onSuccess.invoke();
            return;
        }
        if (appOpenShowing)
            return;
        Activity activity = currentActivity;
        if (activity == null || activity instanceof AdActivity)
            return;
        // With an AdMob ad held, the callback is attached before show. All three outcomes clear
        // interstitialAd, so the same ad is never shown twice.
        if (interstitialAd != null) {
            if (interstitialAd != null)
                interstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Logger.instance.log(this, tag, "Ad was dismissed.");
                                // onSuccess runs before the replacement load is requested.
                                onSuccess.invoke();
                                interstitialAd = null;
                                pendingInterstitial = false;
                                AdManager.this.loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Logger.instance.log(this, tag, "Ad failed to show.");
                                interstitialAd = null;
                                pendingInterstitial = false;
                                onSuccess.invoke();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Logger.instance.log(this, tag, "Ad showed fullscreen content.");
                                interstitialAd = null;
                                // pendingInterstitial stays true until the ad is dismissed or
                                // fails to show.
                                pendingInterstitial = true;
                            }

                        });
            activity = currentActivity;
            if (activity != null) {
                // Stamped before show, so the cooldown also counts an ad that then fails to show.
                lastInterstitialShownTime = System.currentTimeMillis();
                InterstitialAd adToShow = interstitialAd;
                if (adToShow != null)
                    adToShow.show(activity);
            }
        } else {
            Logger.instance.log(this, "TAG", "The interstitial ad wasn't ready yet.");
            // Starts an AdMob load only when none is running. Meanwhile StartApp handles this call
            // and runs onSuccess whether or not it shows an ad.
            if (!interstitialLoading && interstitialAd == null) {
                pendingInterstitial = false;
                loadInterstitial();
            }
            showStartAppInterstitial(onSuccess);
        }

    }

    /**
     * Shows the StartApp interstitial if its listener reported one ready. Otherwise it requests a
     * load and runs onCompleted at once.
     */
    public final void showStartAppInterstitial(Function0<Unit> onCompleted) {
        Intrinsics.checkNotNullParameter(onCompleted, "onCompleted");
        Logger.instance.log(this, tag, "showStartAppInterstitial :" + startAppInterstitialReady);
        if (startAppInterstitialReady) {
            // Shares lastInterstitialShownTime with AdMob, so the 30-second gap covers both
            // networks.
            lastInterstitialShownTime = System.currentTimeMillis();
            // A loaded ad shows once; the next one is loaded when it is hidden.
            setStartAppInterstitialReady(false);
            startAppInterstitial.showAd(new AdDisplayListener() {
                @Override
                public void adClicked(Ad ad) {
                    Logger.instance.log(this, tag, "showStartAppInterstitial adClicked");
                }

                @Override
                public void adDisplayed(Ad ad) {
                    Logger.instance.log(this, tag, "showStartAppInterstitial adDisplayed");
                }

                @Override
                public void adHidden(Ad ad) {
                    Logger.instance.log(this, tag, "showStartAppInterstitial adHidden");
                    onCompleted.invoke();
                    loadStartAppInterstitial();
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // A failed display still runs onCompleted, so the caller is not left waiting.
                    onCompleted.invoke();
                    Logger.instance.log(this, tag, "showStartAppInterstitial adNotDisplayed");
                }
            });
        } else {
            // When no ad is ready, a load is requested for a later call and the caller continues
            // now.
            loadStartAppInterstitial();
            onCompleted.invoke();
        }
    }

}
