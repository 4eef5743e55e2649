/*
 * The class-level hook starts the server and sets the URL properties once, before any activity is
 * built. start then runs LaunchActivity through its lifecycle, drives the main looper until the
 * second app card shows, and draws the decor view into a bitmap of its laid-out size. Last, it
 * prints every visible non-empty text depth-first.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylarex.loveframes.LaunchActivity
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a launcher does, with the catalogue server stand-in as its server, and writes
 * what the launch screen shows to target/launch.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = Server.pointSettingsAtServer()
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val root = activity.window.decorView
        // settle gives up after 15 s even if the card never becomes visible, and then the
        // screenshot is taken anyway.
        Server.settle { root.findViewById<View>(com.cylarex.loveframes.R.id.app_card2).visibility == View.VISIBLE }
        // With w360dp at xhdpi, which is 2 px per dp, the screen is 720 px wide, and the bitmap
        // takes the decor view's laid-out size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/launch.png")
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Launch screen written to ${file.absolutePath}; it shows:")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
