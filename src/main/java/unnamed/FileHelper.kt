package unnamed

import android.content.Context
import java.io.File

class FileHelper {
    companion object {
        /**
         * The file of that name in the app's files folder, the same for any context of the app.
         */
        fun getFile(context: Context, name: String): File = File(context.applicationContext.filesDir, name)
    }
}
