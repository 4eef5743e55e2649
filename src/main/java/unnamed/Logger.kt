package unnamed

import android.util.Log
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Logging under the caller's class name, plus the app-wide helpers that the repository uses.
 */
object Logger {
    @JvmField
    val instance = this

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun log(obj: Any, message: String) {
        Log.d(obj.javaClass.simpleName, message)
    }

    fun log(obj: Any, tag: String, message: String) {
        Log.d(tag, obj.javaClass.simpleName + ": " + message)
    }

    fun debug(obj: Any, message: String) {
        Log.v(obj.javaClass.simpleName, message)
    }

    /**
     * SHA-256 of the text in hex; null hashes as the empty text.
     */
    fun hashOf(text: String?): String =
        MessageDigest.getInstance("SHA-256").digest((text ?: "").toByteArray())
            .joinToString("") { "%02x".format(it) }

    /**
     * Runs block in the background on an app-wide scope, for work no screen waits for.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(block = block)
    }
}
