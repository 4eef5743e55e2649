/*
 * Lets WorkManager build DownloadWorker with constructor arguments it cannot supply on its own.
 */
package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.cylarex.loveframes.DownloadWorker

/**
 * The app's WorkerFactory: builds DownloadWorker with the app's API and repository.
 */
class AppWorkerFactory(private val api: ApiService, private val repository: MainRepository) : WorkerFactory() {
    /**
     * Returns null for any other class name, and WorkManager then falls back to its default
     * reflective creation.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        if (workerClassName == DownloadWorker::class.java.name) {
            DownloadWorker(appContext, workerParameters, api, repository)
        } else null
}
