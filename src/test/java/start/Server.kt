package start

import android.os.Looper
import java.io.File
import org.robolectric.Shadows.shadowOf
import server.CatalogueServer

/**
 * The starters' host part: the catalogue server stand-in on a free port, the app's settings
 * pointed at it, and the main looper run until the screen settles.
 */
object Server {
    fun pointSettingsAtServer() {
        val port = CatalogueServer.start(File("stubs/catalogue"), 0).address.port
        System.setProperty("api_url", "http://localhost:$port/")
        System.setProperty("icon_url", "http://localhost:$port/apps/")
    }

    /** Runs the main looper until done() holds, then a little longer for images to land. */
    fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        var extra = 10
        while (System.currentTimeMillis() < end && (!done() || extra-- > 0)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }
}
