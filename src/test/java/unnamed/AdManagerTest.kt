package unnamed

import android.os.Looper
import com.cylarex.loveframes.LaunchActivity
import com.cylarex.loveframes.MainApp
import com.cylarex.loveframes.db.AppDatabase
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val ads get() = (RuntimeEnvironment.getApplication() as MainApp).adManager

    @After
    fun tearDown() {
        MobileAds.failLoads = false
        AppDatabase.setInstance(null)
    }

    private fun launch(): ActivityController<LaunchActivity> =
        Robolectric.buildActivity(LaunchActivity::class.java).setup().also { looper.idle() }

    // The app goes to the background and comes back; posted ad work then runs
    private fun returnToForeground(launch: ActivityController<LaunchActivity>) {
        launch.pause().stop()
        assertFalse(ads.inForeground)
        launch.restart().resume()
        assertTrue(ads.inForeground)
        looper.idle()
    }

    @Test
    fun appOpenAdShownOnReturnUnlessCoolingPendingOrStale() {
        val launch = launch()
        val ads = ads
        // The first start found no ad and loaded one
        val first = ads.appOpenAd
        assertNotNull(first)

        returnToForeground(launch)
        val shownAt = ads.lastFullScreenShownTime
        assertTrue(shownAt > 0)
        assertFalse(ads.appOpenShowing)
        assertNotSame(first, ads.appOpenAd)
        assertTrue(ads.isAppOpenAvailable())

        // Within the 15 min cooldown: not shown
        val next = ads.appOpenAd
        returnToForeground(launch)
        assertEquals(shownAt, ads.lastFullScreenShownTime)
        assertSame(next, ads.appOpenAd)

        // A loaded interstitial pending: not shown
        ads.lastFullScreenShownTime = 0
        ads.pendingInterstitial = true
        assertNotNull(ads.interstitialAd)
        returnToForeground(launch)
        assertEquals(0, ads.lastFullScreenShownTime)
        assertSame(next, ads.appOpenAd)

        // Loaded over 15 min ago: not shown, a new one is loaded
        ads.pendingInterstitial = false
        ads.appOpenLoadTime -= 16 * 60 * 1000
        returnToForeground(launch)
        assertEquals(0, ads.lastFullScreenShownTime)
        assertNotSame(next, ads.appOpenAd)
        assertTrue(ads.isAppOpenAvailable())
    }

    @Test
    fun interstitialFallsBackToStartAppThenCoolsDownThenShowsAndReloads() {
        // No AdMob interstitial can be had at first
        MobileAds.failLoads = true
        launch()
        val ads = ads
        assertNull(ads.interstitialAd)
        var done = 0

        // The StartApp ad stands in; a new AdMob load starts
        ads.showInterstitial { done++ }
        MobileAds.failLoads = false
        assertEquals(0, done)
        assertFalse(ads.startAppInterstitialReady)
        looper.idle()
        assertEquals(1, done)
        // Hidden, the used StartApp ad is replaced by a new one
        assertTrue(ads.startAppInterstitialReady)
        assertNotNull(ads.interstitialAd)

        // Within 30 s of the last one: the callback runs at once
        ads.showInterstitial { done++ }
        assertEquals(2, done)

        // The AdMob ad is shown; the callback runs after dismissal and the next ad loads
        ads.lastInterstitialShownTime -= 30_000
        val held = ads.interstitialAd
        ads.showInterstitial { done++ }
        assertEquals(2, done)
        looper.idle()
        assertEquals(3, done)
        assertFalse(ads.pendingInterstitial)
        assertNotNull(ads.interstitialAd)
        assertNotSame(held, ads.interstitialAd)
    }

    @Test
    fun rewardedAdReloadsAfterDismissal() {
        launch()
        val ads = ads
        ads.loadRewardedAd()
        looper.idle()
        val shown = ads.rewardedAd!!
        shown.fullScreenContentCallback.onAdShowedFullScreenContent()
        assertNull(ads.rewardedAd)
        shown.fullScreenContentCallback.onAdDismissedFullScreenContent()
        looper.idle()
        assertNotNull(ads.rewardedAd)
        assertNotSame(shown, ads.rewardedAd)
    }

    @Test
    @Config(qualifiers = "w400dp-420dpi")
    fun bannerSizeFollowsPixelsAndDensityAndRequestsAreNonPersonalised() {
        val ads = ads
        // 1080 px / 2.625 = 411.4 dp, truncated; 0 means the display width (400 dp)
        assertEquals(411, ads.getAdaptiveBannerSize(1080).width)
        assertEquals(400, ads.getAdaptiveBannerSize(0).width)
        assertEquals("1", ads.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
    }
}
