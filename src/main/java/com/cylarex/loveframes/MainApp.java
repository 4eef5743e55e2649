/*
 * Starts the app's ad and analytics services when the process is created and hands WorkManager its
 * configuration. onCreate initialises Start.io with the app id and splash disabled, turns on test
 * ads in test mode, creates the Firebase Analytics instance, starts Mobile Ads and registers test
 * device ids. Once Mobile Ads reports initialisation, the callback asks AdManager to load all ads.
 * Both AdManager and AppWorkerFactory must be assigned on the instance before they are read, since
 * their getters throw otherwise.
 */
package com.cylarex.loveframes;

import android.util.Log;

import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AdManager;
import unnamed.AdUnitIds;
import unnamed.AppWorkerFactory;
import unnamed.BaseApplication;

public final class MainApp extends BaseApplication implements Configuration.Provider {

    /**
     * No code in this class assigns it; it must be set before the Mobile Ads callback reads it.
     */
    public AdManager adManager;

    public AppWorkerFactory workerFactory;


    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .setWorkerFactory(getWorkerFactory())
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Init Start.io Ads.
        StartAppSDK.init(
                this,
                getString(R.string.app_id),
                false
        );
        StartAppAd.disableSplash();

        // Test ads are turned on only when the shared test-mode flag is set.
        if (AdUnitIds.Companion.isTestMode()) {
            StartAppSDK.setTestAdsEnabled(true);
        }

        FirebaseAnalytics.getInstance(this);

        // Init AdMob
        MobileAds.initialize(
                this,
                status -> onMobileAdsInitialized(this, status)
        );

        // To mark these as test ad requests.
        final RequestConfiguration requestConfiguration = new RequestConfiguration
                .Builder()
                .setTestDeviceIds(
                        CollectionsKt.listOf("3D561F3FA9383465652A63A6B6F074A4")
                )
                .build();

        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * The status is not inspected; every completed initialisation triggers loadAllAds.
     */
    public static final void onMobileAdsInitialized(MainApp mainApp, InitializationStatus it) {
        Intrinsics.checkNotNullParameter(mainApp, "this$0");
        mainApp.getAdManager().loadAllAds();
    }

    /**
     * Returns the assigned field. When it is unset, the field name is passed to Intrinsics.throwUninitializedPropertyAccessException.
     */
    public final AdManager getAdManager() {
        AdManager adManager = this.adManager;
        if (adManager != null) {
            return adManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adManager");
        return null;
    }

    /**
     * Returns the assigned field. When it is unset, the field name is passed to Intrinsics.throwUninitializedPropertyAccessException.
     */
    public final AppWorkerFactory getWorkerFactory() {
        AppWorkerFactory workerFactory = this.workerFactory;
        if (workerFactory != null) {
            return workerFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("workerFactory");
        return null;
    }

}
