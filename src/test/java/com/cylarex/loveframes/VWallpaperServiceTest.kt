/*
 * Draws VWallpaperService's engine into a bitmap under native graphics and checks pixels. A green
 * photo saved as icon.jpeg must show inside the frame's window, with the frame around it, and the
 * engine must redraw when the "bg" preference changes. The draw loop must also stop while hidden.
 * BitmapHolder stands in for the system surface and is set on the engine before the engine is
 * called. The calls follow the order onCreate, onSurfaceCreated, onVisibilityChanged(true), then
 * an idle of the main looper.
 */
package com.cylarex.loveframes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import com.android.internal.view.BaseSurfaceHolder
import com.cylarex.loveframes.db.AppDatabase
import java.io.FileOutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import unnamed.FileHelper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VWallpaperServiceTest {

    /** A surface that draws into a bitmap the test reads. */
    class BitmapHolder(val bitmap: Bitmap) : BaseSurfaceHolder() {
        override fun onUpdateSurface() {}
        override fun onRelayoutContainer() {}
        override fun onAllowLockCanvas() = true
        override fun isCreating() = false
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas() = Canvas(bitmap)
        override fun unlockCanvasAndPost(canvas: Canvas) {}
    }

    @After
    fun tearDown() {
        AppDatabase.instance?.close()
        AppDatabase.setInstance(null)
    }

    @Test
    fun engineDrawsChosenFrameOverCroppedPhotoAndFollowsBg() {
        val app = RuntimeEnvironment.getApplication()
        val photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.GREEN)
        FileOutputStream(FileHelper.getFile(app, "icon.jpeg")).use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val prefs = app.getSharedPreferences("LoveFrames", Context.MODE_PRIVATE)
        // Frame 2 is chosen before the service starts, so the first draw already uses it.
        prefs.edit().putInt("bg", 2).apply()
        VWallpaperService.writeScreenWidth(0)
        val screen = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)
        val holder = BitmapHolder(screen)

        val service = Robolectric.buildService(VWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        // The system attaches the engine to its own holder; here it draws into the bitmap.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", holder)
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()

        // Frame 2's window spans (90,90)-(450,870) on this 540x960 screen.
        val frame2 = frameColour(R.drawable.frame_2)
        // Corners outside the window must match the frame image's own colour, sampled by
        // frameColour.
        assertEquals(frame2, screen.getPixel(40, 40))
        assertEquals(frame2, screen.getPixel(500, 900))
        assertGreen(screen.getPixel(270, 480))
        // (100,100) lies just inside the window's top-left corner at (90,90).
        assertGreen(screen.getPixel(100, 100))

        // Frame 5's window spans (50,360)-(490,860); the photo moves into it.
        prefs.edit().putInt("bg", 5).apply()
        // Advancing the clock 500 ms lets the draw loop run again and pick up the new "bg".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // (270,200) is above the new window's top at y=360, so it shows frame; (60,700) is inside
        // because the window starts at x=50.
        assertEquals(frameColour(R.drawable.frame_5), screen.getPixel(270, 200))
        assertGreen(screen.getPixel(270, 700))
        assertGreen(screen.getPixel(60, 700))

        // Hidden, the loop stops; shown again, it draws at once.
        engine.onVisibilityChanged(false)
        // No pending message with what 0 means the redraw loop is not scheduled.
        assertFalse((engine as VWallpaperService.WallpaperEngine).handler.hasMessages(0))
        screen.eraseColor(Color.BLACK)
        // Two seconds pass with the screen blacked out, and nothing may draw while hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(Color.BLACK, screen.getPixel(270, 200))
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(frameColour(R.drawable.frame_5), screen.getPixel(270, 200))
    }

    private fun frameColour(id: Int) =
        BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, id).getPixel(5, 5)

    private fun assertGreen(pixel: Int) =
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60)
}
