/*
 * Tests CropActivity. It reads a photo from the "path" extra and shows a down-sampled copy. Pinch
 * and drag then change what is visible, and OK writes that view to icon.jpeg and finishes
 * RESULT_OK. Cancel, or a start with no path, finishes without a file. start() writes a 2400x1600
 * PNG to the cache, left half red and right half blue, so saved pixels show which part was kept.
 * touch() builds multi-pointer events from coordinate pairs.
 */
package com.cylarex.loveframes.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.cylarex.loveframes.R
import com.cylarex.loveframes.db.AppDatabase
import java.io.File
import java.io.FileOutputStream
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
import unnamed.FileHelper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The output file is resolved once per test instance and checked after OK or cancel.
     */
    private val icon = FileHelper.getFile(app, "icon.jpeg")

    @After
    fun tearDown() {
        AppDatabase.instance?.close()
        AppDatabase.setInstance(null)
    }

    private fun start(): CropActivity {
        // left half red, right half blue
        val photo = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.RED)
        Canvas(photo).drawRect(1200f, 0f, 2400f, 1600f, Paint().apply { color = Color.BLUE })
        val file = File(app.cacheDir, "photo.png")
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, CropActivity::class.java).putExtra("path", Uri.fromFile(file))
        return Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
    }

    /**
     * xy holds one (x, y) pair per pointer, and pointer ids are 0 to n-1. Four floats give two
     * pointers, id 0 at (xy[0], xy[1]) and id 1 at (xy[2], xy[3]). The event is recycled after
     * dispatch.
     */
    private fun touch(image: View, action: Int, vararg xy: Float) {
        val n = xy.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        image.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun showsDownSampledPhotoAndOkSavesTheZoomedMovedPart() {
        val activity = start()
        val image = activity.findViewById<ImageView>(R.id.image)
        // 2400 px / 1000 gives a sample size of 2.
        val shown = (image.drawable as BitmapDrawable).bitmap
        // Sample size 2 halves both sides: 2400 to 1200 and 1600 to 800.
        assertEquals(1200, shown.width)
        assertEquals(800, shown.height)

        // pinch out about the centre, fingers 200 px apart to 600, then drag a quarter width right
        val w = image.width.toFloat()
        val cx = w / 2
        val cy = image.height / 2f
        touch(image, MotionEvent.ACTION_DOWN, cx - 100, cy)
        // Shifting 1 left by 8 puts pointer index 1 into the action, the second finger.
        touch(image, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), cx - 100, cy, cx + 100, cy)
        // Twenty moves widen the spread from 220 to 600 px, about three times the starting 200.
        for (d in 110..300 step 10) touch(image, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy)
        touch(image, MotionEvent.ACTION_POINTER_UP or (1 shl 8), cx - 300, cy, cx + 300, cy)
        touch(image, MotionEvent.ACTION_UP, cx - 300, cy)
        // A new single-finger gesture drags the enlarged image right by a quarter of the view
        // width, in two steps.
        touch(image, MotionEvent.ACTION_DOWN, cx, cy)
        touch(image, MotionEvent.ACTION_MOVE, cx + w / 8, cy)
        touch(image, MotionEvent.ACTION_MOVE, cx + w / 4, cy)
        touch(image, MotionEvent.ACTION_UP, cx + w / 4, cy)

        activity.findViewById<View>(R.id.ok).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls isFinishing for up to 10 s without idling the main looper, then checks the result.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = BitmapFactory.decodeFile(icon.path)
        // The saved image has exactly the view's size, not the photo's.
        assertEquals(image.width, saved.width)
        assertEquals(image.height, saved.height)
        // fitted, the photo would leave bands above and below and split red/blue at the centre;
        // enlarged and moved, red fills the corners and centre, and blue shows only at the right
        val red = { x: Int, y: Int -> saved.getPixel(x, y).let { Color.red(it) > 200 && Color.blue(it) < 60 } }
        assertTrue(red(4, 4) && red(4, saved.height - 4) && red(saved.width / 2, saved.height / 2))
        // Blue shows only at the right edge after the drag.
        assertTrue(Color.blue(saved.getPixel(saved.width - 4, saved.height - 4)) > 200)
    }

    @Test
    fun cancelReturnsCanceledAndNoPathFinishes() {
        val activity = start()
        activity.findViewById<View>(R.id.cancel).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Cancel must not write the output file.
        assertFalse(icon.exists())

        // Built with no intent, so no "path" extra, it finishes at once.
        val bare = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        assertTrue(bare.isFinishing)
    }
}
