/*
 * Robolectric tests of MainActivity's frames grid and of the path from a tile tap to the
 * live-wallpaper picker. open() builds LaunchActivity before MainActivity, as the app does, and
 * layOut gives the RecyclerView fixed bounds so that view holders exist. Permission, gallery and
 * crop results are fed back by hand through the shadow activity, and each test checks the next
 * start. MobileAds.failLoads is a static switch for the path with no interstitial; tearDown clears
 * it and resets the database singleton.
 */
package com.cylarex.loveframes

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cylarex.loveframes.crop.CropActivity
import com.cylarex.loveframes.db.AppDatabase
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import unnamed.FrameData

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() {
        // The flag is static, so leaving it set would make ad loads fail in every later test.
        MobileAds.failLoads = false
        AppDatabase.instance?.close()
        AppDatabase.setInstance(null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The frames grid over a started launch screen, as the app opens it. */
    private fun open(): MainActivity {
        // The launch activity is built only for its start-up effects; its reference is dropped.
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main
    }

    private fun layOut(main: MainActivity): RecyclerView {
        val list = main.findViewById<RecyclerView>(R.id.list)
        // A measure spec of 0 is UNSPECIFIED with size 0. The layout then fixes the list at
        // 1080x1920, so enough rows are bound for positions 0 to 4.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun tap(main: MainActivity, position: Int) {
        // The !! fails if the position was not laid out. The idle afterwards runs whatever the
        // click queued.
        layOut(main).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun showsOneTilePerFrameWithNativeAdsAt3And11() {
        val main = open()
        val frames = FrameData().meshPoints.size
        val items = main.backgrounds
        val list = layOut(main)
        // Two native ads are added on top of one tile per frame.
        assertEquals(frames + 2, list.adapter!!.itemCount)
        assertEquals(listOf(3, 11), items.indices.filter { items[it].isAd })
        // Ads shift later tiles: items 0 to 2 are frames 0 to 2, item 4 is frame 3, and item 12 is
        // frame 10.
        assertEquals((0 until frames).toList(), items.filter { !it.isAd }.map { it.backgroundId })
        val ad = (list.findViewHolderForAdapterPosition(3) as MainActivity.BgViewHolder).binding
        val tile = (list.findViewHolderForAdapterPosition(4) as MainActivity.BgViewHolder).binding
        assertEquals(View.VISIBLE, ad.adLabel.visibility)
        assertEquals(View.INVISIBLE, tile.adLabel.visibility)
        val deadline = System.currentTimeMillis() + 10_000
        // Images load asynchronously, so this polls for up to 10 s and idles between checks.
        while ((ad.image.drawable == null || tile.image.drawable == null) && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertNotNull(ad.image.drawable)
        assertNotNull(tile.image.drawable)
    }

    @Test
    fun tileTapLeadsThroughInterstitialPermissionGalleryAndCropToWallpaperPicker() {
        val main = open()
        val activity = shadowOf(main)
        // The interstitial is already loaded before the tap, so this run goes the interstitial way
        // rather than the fallback.
        assertNotNull((main.application as MainApp).adManager.interstitialAd)
        tap(main, 4)

        val request = activity.lastRequestedPermission
        assertTrue(Manifest.permission.READ_EXTERNAL_STORAGE in request.requestedPermissions)
        // Every requested permission is granted, in the same order as requested.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        val gallery = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        assertEquals("image/*", gallery.type)
        val photo = Uri.parse("content://media/external/images/media/7")
        // The gallery result carries the photo URI, which the crop screen must receive as its
        // "path" extra.
        activity.receiveResult(gallery, Activity.RESULT_OK, Intent().setData(photo))

        val crop = activity.nextStartedActivityForResult.intent
        assertEquals(CropActivity::class.java.name, crop.component!!.className)
        assertEquals(photo, crop.getParcelableExtra<Uri>("path"))
        activity.receiveResult(crop, Activity.RESULT_OK, Intent())

        // Tile 4 follows the ad at 3, so it is frame 3.
        assertEquals(3, main.getSharedPreferences("LoveFrames", Context.MODE_PRIVATE).getInt("bg", -1))
        // The picker is a plain start, not for result, so it is read from nextStartedActivity.
        val picker = activity.nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        assertEquals(ComponentName(main, VWallpaperService::class.java),
            picker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    @Test
    fun choiceOutlivesRecreationWhileCropIsOpen() {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val main = controller.get()
        // Granted ahead, so the tap goes straight to the gallery with no permission request.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(main, 4)
        val gallery = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/7")))
        // The crop request is captured before recreation, so its result can be sent to the new
        // instance by request code.
        val crop = shadowOf(main).nextStartedActivityForResult

        // Rebuilt, its ads come back in, then the crop is confirmed: still frame 3.
        val rebuilt = controller.recreate().get()
        idle()
        assertTrue(rebuilt.backgrounds[3].isAd)
        // The result reaches the rebuilt activity, whose list again has an ad at 3, and "bg" must
        // still be frame 3 rather than a value worked out again from that list.
        shadowOf(rebuilt).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, Intent())
        assertEquals(3, rebuilt.getSharedPreferences("LoveFrames", Context.MODE_PRIVATE).getInt("bg", -1))
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(rebuilt).nextStartedActivity.action)
    }

    @Test
    fun startAppFallbackThenRefusedPermissionOrNoPhotoToast() {
        MobileAds.failLoads = true
        val main = open()
        val activity = shadowOf(main)
        assertNull((main.application as MainApp).adManager.interstitialAd)
        // With no interstitial loaded, this tap takes the fallback path and still ends in a
        // permission request.
        tap(main, 0)

        val request = activity.lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals("Please Accept all permissions to proceed.", ShadowToast.getTextOfLatestToast())
        // peekNextStartedActivity leaves the intent queued; a refused permission must not open the
        // gallery.
        assertNotEquals(Intent.ACTION_GET_CONTENT, activity.peekNextStartedActivity().action)

        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(main, 0)
        val gallery = activity.nextStartedActivityForResult.intent
        // A cancelled pick with no data must show a toast and start nothing further.
        activity.receiveResult(gallery, Activity.RESULT_CANCELED, null)
        assertEquals("Picture wasn't selected!", ShadowToast.getTextOfLatestToast())
        // The last start is still the gallery: no crop.
        assertEquals(Intent.ACTION_GET_CONTENT, activity.peekNextStartedActivity().action)
    }

    @Test
    fun rateUsOpensTheStoreAndHomeFinishes() {
        val main = open()
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_rate_us))
        assertEquals(Uri.parse(main.getString(R.string.app_url)), shadowOf(main).nextStartedActivity.data)
        assertFalse(main.isFinishing)
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // The home item finishes the activity, while rate us only starts the store.
        assertTrue(main.isFinishing)
    }
}
