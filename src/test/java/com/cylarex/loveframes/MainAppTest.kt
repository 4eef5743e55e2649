/*
 * Checks that starting MainApp configures mobile ads, loads the interstitial only after
 * main-looper work runs, and hands its worker factory to WorkManager.
 */
package com.cylarex.loveframes

import android.os.Looper
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainAppTest {

    @Test
    fun onCreateInitialisesSdksAndAdMobInitLoadsAds() {
        val ads = (RuntimeEnvironment.getApplication() as MainApp).adManager
        // Exactly one test device ID must be registered.
        assertEquals(listOf("3D3E9F6BFD6D69B1356910FB74E466AD"), MobileAds.getRequestConfiguration().testDeviceIds)
        // Nothing is loaded until the queued main-looper work runs.
        assertNull(ads.interstitialAd)

        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ads.interstitialAd)
        assertFalse(ads.interstitialLoading)
        assertTrue(ads.startAppInterstitialReady && ads.startAppRewardReady)
    }

    @Test
    fun workManagerStartsOnDemandWithTheAppsWorkerFactory() {
        // An instance left by an earlier test's application would hide this one's start.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication() as MainApp
        val workManager = WorkManager.getInstance(app) as WorkManagerImpl
        // assertSame requires the very factory object held by the app, not just an equal one.
        assertSame(app.workerFactory, workManager.configuration.workerFactory)
    }
}
