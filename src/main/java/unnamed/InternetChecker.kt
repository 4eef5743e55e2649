package unnamed

import java.net.HttpURLConnection
import java.net.URL

object InternetChecker {
    /**
     * The address whose answer counts as internet access: the API server's, set at app start.
     */
    var url = ""

    /**
     * True when the server answers at all, whatever the status; blocks, so call it off the main
     * thread.
     */
    fun hasInternet(): Boolean =
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.requestMethod = "HEAD"
            connection.responseCode
            connection.disconnect()
            true
        } catch (e: Exception) {
            false
        }
}
