package com.cylarex.loveframes.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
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
    private val icon = FileHelper.getFile(app, "icon.jpeg")

    @After
    fun tearDown() {
        AppDatabase.instance?.close()
        AppDatabase.setInstance(null)
    }

    private fun start(): CropActivity {
        val photo = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.RED)
        val file = File(app.cacheDir, "photo.png")
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, CropActivity::class.java).putExtra("path", Uri.fromFile(file))
        return Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsDownSampledPhotoAndOkSavesIconJpeg() {
        val activity = start()
        val image = activity.findViewById<ImageView>(R.id.image)
        // 2400 px / 1000 gives a sample size of 2.
        val shown = (image.drawable as BitmapDrawable).bitmap
        assertEquals(1200, shown.width)
        assertEquals(800, shown.height)

        activity.findViewById<android.view.View>(R.id.ok).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = BitmapFactory.decodeFile(icon.path)
        assertEquals(image.width, saved.width)
        assertEquals(image.height, saved.height)
        val centre = saved.getPixel(saved.width / 2, saved.height / 2)
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60)
    }

    @Test
    fun cancelReturnsCanceledAndNoPathFinishes() {
        val activity = start()
        activity.findViewById<android.view.View>(R.id.cancel).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(icon.exists())

        val bare = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        assertTrue(bare.isFinishing)
    }
}
