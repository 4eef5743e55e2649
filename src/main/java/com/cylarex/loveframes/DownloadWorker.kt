/*
 * Downloads every image listed for a stored item into a folder named after its id under app files
 * storage, as a WorkManager job. enqueue and createRequest schedule a one-time request that
 * carries the id and runs only when a network is connected. doWork looks the item up through the
 * repository, promotes itself to a foreground notification, fetches each missing image through the
 * api and streams it to disk with writeToFile. The item is marked downloaded, and the repository
 * asked to clear its old files, only once every listed image is present on disk.
 */
package com.cylarex.loveframes

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker.Result
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import okhttp3.ResponseBody
import unnamed.ApiService
import unnamed.Logger
import unnamed.MainRepository
import unnamed.setting
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Hilt assisted injection: WorkManager supplies the context and params, while the api and
 * repository come from the dependency graph.
 */
@HiltWorker
class DownloadWorker @AssistedInject constructor(
    @Assisted private val context: Context, @Assisted params: WorkerParameters,
    private val api: ApiService, private val repository: MainRepository
) : CoroutineWorker(context, params) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    override suspend fun doWork(): Result {
        return try {
            // A missing id or an unknown item throws, and the outer catch turns that into
            // Result.failure().
            val id = inputData.getString("id")
                ?: throw RuntimeException("Id is not available")
            val item = repository.fetchByName(id)
                ?: throw RuntimeException("Id is not available in DB")

            // Runs before any download starts, so the whole transfer happens as foreground work
            // with the notification built below.
            setForeground(createForegroundInfo())

            val saveDir = File(context.filesDir, id)
            if (!saveDir.exists()) {
                if (!saveDir.mkdirs()) {
                    throw RuntimeException("failed to create directory")
                }
            }
            // Counts images already on disk plus images written now. For example, with 5 images, 2
            // already present and 3 fetched, the count reaches 5 and equals the list size.
            var success = 0
            item.images.also { list ->
                list.forEach { name ->
                    val file = File(saveDir, "$name.png")
                    if (file.exists()) success++
                    else {
                        // Each image has its own catch, so one failed fetch does not stop the
                        // others; it only keeps the count below the list size.
                        try {
                            Logger.log(this, "API at: https://www.frames-cdn.example/YOUR_API_KEY//" + id + "/" + file.name)
                            Logger.log(this, "save file at: ${file.absolutePath}")
                            // The request URL is built from the configured base URL, then
                            // "images/", the id and the file name.
                            val url = context.setting(R.string.api_url) + "images/" + id + "/" + file.name
                            val body = api.fetchFile(url, "YOUR_API_KEY", repository.getSignatureHash())
                            if (writeToFile(body, file) != null) success++
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // If any image is missing, the item is not marked downloaded, but doWork still
                // returns success.
                if (success == list.size) {
                    repository.saveBackground(item.copy(isDownloaded = true))
                    repository.clearOldFiles(item)
                }
            }

            Logger.log(this, "all files for $id download: $success ${item.images.size}")
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }

    fun createForegroundInfo(): ForegroundInfo {
        val name = applicationContext.getString(R.string.app_name)

        val builder = NotificationCompat.Builder(applicationContext, "10001")

        builder.setContentTitle(name)
            .setTicker(name)
            .setContentText("Downloading the background...")
            .setSmallIcon(R.drawable.ic_file_download)
            .setOngoing(true)

        builder.setChannelId("10001")

        val notification = builder.build()


        // From Android Q on, the foreground info also declares the data-sync service type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(500, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else ForegroundInfo(500, notification)

    }

    /**
     * Returns the file after a complete copy. Returns null when the body is null or any exception
     * occurs during streaming.
     */
    suspend fun writeToFile(body: ResponseBody?, file: File): File? {
        if (body == null) return null
        var input: InputStream? = null
        return try {
            input = body.byteStream()
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(4096)
                // Copies the stream in 4096-byte chunks until read reports end of stream with -1.
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
            file
        } catch (e: Exception) {
            Logger.log(this, e.toString())
            e.printStackTrace()
            null
        } finally {
            // Closes the input on both the success and failure paths. The output stream is closed
            // by use.
            input?.close()
        }
    }

    companion object {
        fun enqueue(context: Context, id: String) {
            // Cancelling first stops any earlier work under this id, so the KEEP policy then
            // enqueues the new request.
            WorkManager.getInstance(context).cancelUniqueWork(id)
            WorkManager.getInstance(context)
                .enqueueUniqueWork(id, ExistingWorkPolicy.KEEP, createRequest(id))
        }

        fun createRequest(id: String): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setConstraints(constraints)
                .setInputData(Data.Builder().putString("id", id).build())
                .build()
        }
    }
}
