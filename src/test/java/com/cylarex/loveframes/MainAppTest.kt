package com.cylarex.loveframes

import android.os.Looper
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
        val ads = (RuntimeEnvironment.getApplication() as MainApp).adRepo
        assertEquals(listOf("3D561F3FA9383465652A63A6B6F074A4"), MobileAds.getRequestConfiguration().testDeviceIds)
        assertNull(ads.interstitialAd)

        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ads.interstitialAd)
        assertFalse(ads.interstitialLoading)
        assertTrue(ads.startAppInterstitialReady && ads.startAppRewardReady)
    }
}
