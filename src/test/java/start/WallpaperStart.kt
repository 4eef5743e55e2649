package start

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.service.wallpaper.WallpaperService
import com.android.internal.view.BaseSurfaceHolder
import com.cylarex.loveframes.VWallpaperService
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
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
        val surface = Surface(1080, 1920)
        surface.attachTo(engine)
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 1080, 1920)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        val file = File("target/wallpaper.png")
        file.outputStream().use { surface.posted!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wallpaper frame written to ${file.absolutePath}")
    }

    /** The window surface the system gives a wallpaper engine: here a bitmap of the screen's size. */
    class Surface(private val width: Int, private val height: Int) : BaseSurfaceHolder() {
        var posted: Bitmap? = null

        fun attachTo(engine: WallpaperService.Engine) {
            val holder = WallpaperService.Engine::class.java.getDeclaredField("mSurfaceHolder")
            holder.isAccessible = true
            holder.set(engine, this)
            val drawing = WallpaperService.Engine::class.java.getDeclaredField("mDrawingAllowed")
            drawing.isAccessible = true
            drawing.setBoolean(engine, true)
        }

        private var locked: Bitmap? = null

        override fun lockCanvas(): Canvas =
            Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { locked = it })

        override fun lockCanvas(dirty: Rect?): Canvas = lockCanvas()

        override fun unlockCanvasAndPost(canvas: Canvas) {
            posted = locked
        }

        override fun onUpdateSurface() {}
        override fun onRelayoutContainer() {}
        override fun onAllowLockCanvas() = true
        override fun isCreating() = false
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun getSurfaceFrame() = Rect(0, 0, width, height)
    }
}
