package start

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import com.cylarex.loveframes.VWallpaperService
import com.cylarex.loveframes.VWallpaperServiceTest.BitmapHolder
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import unnamed.FileHelper

/**
 * Starts the live wallpaper as the system does - service created, engine created on a surface,
 * surface created, made visible - and writes a drawn frame to target/wallpaper.png. It draws the
 * saved choice, which it first saves as the app does: frame -Dbg (default 3) in "bg" of the
 * LoveFrames preferences, and the photo -Dphoto (default a catalogue image) as icon.jpeg. Run by
 * the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperStart {
    @Test
    fun start() {
        val service = Robolectric.buildService(VWallpaperService::class.java).create().get()
        service.getSharedPreferences("LoveFrames", Context.MODE_PRIVATE).edit()
            .putInt("bg", System.getProperty("bg", "3").toInt()).commit()
        val photo = BitmapFactory.decodeFile(System.getProperty("photo", "stubs/catalogue/images/rose/rose1.png"))
        FileHelper.getFile(service, "icon.jpeg").outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }

        val engine = service.onCreateEngine()
        // The window surface the system gives the engine: here a bitmap of a 1080x1920 screen.
        val screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        val holder = BitmapHolder(screen)
        ReflectionHelpers.setField(engine, "mSurfaceHolder", holder)
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onSurfaceChanged(holder, 0, 1080, 1920)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        val file = File("target/wallpaper.png")
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wallpaper frame written to ${file.absolutePath}")
    }
}
