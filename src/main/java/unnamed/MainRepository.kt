/*
 * Keeps the app's shared state and syncs it with the backend and the local Room database. The
 * StateFlow and LiveData fields hold UI state, and most are seeded once from PrefsStore at
 * construction. The init block sets up display density, the notification manager, the package
 * signature hash and two notification channels, and starts loadBackgroundsFromDB. loadAds and
 * loadBackgrounds send the signature hash with each API call. They then write the response into
 * the ad and background DAOs, which observers read back through observeItems and fetchByName.
 * Changed backgrounds are handed to DownloadWorker, and stale files of unchanged ones are deleted.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.cylarex.loveframes.DownloadWorker
import com.cylarex.loveframes.R
import com.cylarex.loveframes.db.AppDatabase
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class MainRepository(
    private val context: Context,
    private val preferenceHelper: PrefsStore,
    private val api: ApiService,
    private val database: AppDatabase,
) {

    /**
     * Private and starts as null; loadAds emits into it, and callers reach it only through
     * getPendingUrl.
     */
    private val pendingUrl: MutableStateFlow<String?> =
        MutableStateFlow(null)

    /**
     * Read from preferenceHelper once at construction; nothing in this class writes changes back
     * to it.
     */
    val favoriteIds: MutableStateFlow<Set<String>> =
        MutableStateFlow(preferenceHelper.favoriteIds)

    val blockedIds: MutableStateFlow<Set<String>> =
        MutableStateFlow(preferenceHelper.blockedIds)

    val notificationsEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(preferenceHelper.notificationsEnabled)

    val autoUpdate: MutableStateFlow<Boolean> =
        MutableStateFlow(preferenceHelper.autoUpdate)

    val darkMode: MutableStateFlow<Boolean> =
        MutableStateFlow(preferenceHelper.darkMode)

    val selectedIds: MutableStateFlow<Set<String>> =
        MutableStateFlow(preferenceHelper.selectedIds)

    /**
     * Created without a value, so observers see null until something posts a list.
     */
    val adUris: MutableLiveData<List<Uri>> =
        MutableLiveData()

    val cachedFiles: MutableLiveData<List<File>> =
        MutableLiveData()

    val appInfo: MutableStateFlow<AppInfo> =
        MutableStateFlow(AppInfo(0))

    val sortOrder: MutableStateFlow<Int> =
        MutableStateFlow(preferenceHelper.sortOrder)

    /**
     * Volatile so a write on one thread is seen by reads on other threads; starts as "NA".
     */
    @Volatile
    var token: String = "NA"

    val placeholderBitmap: MutableLiveData<Bitmap?> =
        MutableLiveData(null)

    val density: Float

    val notificationManager: NotificationManager

    private val signatureHash: String

    init {
        val d =
            this.context.resources.displayMetrics.density
        // Fall back to 1 when the display reports no usable density
        this.density =
            (if (d <= 0.0F) 1.0F else d)

        // The cast holds because NOTIFICATION_SERVICE returns a NotificationManager.
        this.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Computed once here, and getSignatureHash returns this same value for every API request.
        this.signatureHash = Logger.hashOf(getSignatures()?.joinToString())

        Logger.launch {
            loadBackgroundsFromDB()
        }

        // NotificationChannel exists only from Android O, and createNotificationChannel has no
        // version check of its own, so every call must sit behind this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // "10002" is the channel id that showNotification posts to.
            createNotificationChannel(channelName = "Download", channelId = "10001")
            createNotificationChannel(channelName = "Notifications", channelId = "10002")
        }
    }

    // Deletes the files of a background folder whose base name the current version no longer lists
    suspend fun clearOldFiles(background: BackgroundEntity) {
        val folder = File(context.filesDir, background.name)
        Logger.log(this, "new array: " + background.images)
        // listFiles returns null when the folder does not exist, and then nothing is deleted.
        folder.listFiles()?.forEach {
            // Only the text before the first dot is checked, e.g. "bg_3.webp" and "bg_3.x.png"
            // both give "bg_3".
            val parts = it.name.split(".")
            val exists = background.images.contains(parts[0])
            Logger.log(this, "existing file " + it.name + " " + exists)
            if (!exists) {
                it.delete()
            }
        }
    }

    fun createNotificationChannel(channelName: String, channelId: String) {
        val channel =
            NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
        channel.enableLights(true)
        channel.lightColor = ContextCompat.getColor(context, R.color.colorPrimary)
        this.notificationManager.createNotificationChannel(channel)
    }

    fun observeItems(): Flow<List<AdEntity>> {
        // Returns the DAO's Flow directly, so collectors get a new list after every write,
        // including the deleteAll and inserts done by loadAds.
        return database.adDao().getAll()
    }

    fun getPendingUrl(): MutableStateFlow<String?> {
        return pendingUrl
    }

    suspend fun fetchByName(name: String): BackgroundEntity? {
        return database.backgroundDao().findByName(name)
    }

    /**
     * Makes a blocking network call. Any exception gives null, and so does a stream that
     * BitmapFactory cannot decode.
     */
    fun loadBitmap(url: Uri?): Bitmap? {
        if (url == null) {
            return null
        }
        return try {
            val connection = URL(url.toString()).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            try {
                BitmapFactory.decodeStream(input)
            } finally {
                input.close()
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getSignatureHash(): String {
        return signatureHash
    }

    // Hashes the signing certificates of the app package; null when they cannot be read
    fun getSignatures(): List<String>? {
        var list: List<String>? = null
        try {
            // On P and later, signingInfo is used. With several signers the current
            // apkContentsSigners are hashed; otherwise signingCertificateHistory is hashed, which
            // also includes earlier rotated certificates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = this.context.packageManager.getPackageInfo(
                    "com.cylarex.valentine",
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                if (info?.signingInfo == null) {
                    return null
                }
                list = if (info.signingInfo.hasMultipleSigners()) {
                    info.signingInfo.apkContentsSigners.hashSignatures()
                } else {
                    info.signingInfo.signingCertificateHistory.hashSignatures()
                }
            } else {
                val info = this.context.packageManager.getPackageInfo(
                    "com.cylarex.valentine",
                    PackageManager.GET_SIGNATURES
                )
                val signatures = info?.signatures
                if (signatures != null && signatures.isNotEmpty()) {
                    // If the first entry is null, list stays null and no signature is hashed.
                    if (info.signatures[0] != null) {
                        list = info.signatures.hashSignatures()
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // package not installed: no signatures
        }
        // This is null when the package is missing or has no signatures, and an empty list when no
        // signature could be hashed.
        return list
    }

    suspend fun loadAds(): ApiResult<AdsResponse> {
        val result =
            safeApiCall { api.fetchAds("YOUR_API_KEY", getSignatureHash(), 7) }
        // Failures are returned as they are, and the ad table is left untouched.
        if (result !is ApiResult.Success) {
            return result
        }
        val resp = result.getOrNull() ?: return result
        // The table is cleared before inserting, so after success it holds just this response's
        // ads.
        database.adDao().deleteAll()

        for (ad in resp.ads) {
            // Every entry whose id is not the package name is stored. The matching entry is never
            // stored; it only triggers the check below.
            if (!"com.cylarex.valentine".equals(ad.id)) {
                database.adDao().insert(ad)
                continue
            }
            // For example, vN 9 with vF true emits resp.url. vN 7, a null vN, or a vF that is
            // false or null emits nothing.
            if (7 < (ad.vN ?: 0)) {
                if (ad.vF == true) {
                    getPendingUrl().emit(resp.url)
                }
            }
        }
        return result
    }

    suspend fun loadBackgrounds(): BackgroundsResponse {
        // Not wrapped in safeApiCall, so network and HTTP exceptions propagate to the caller.
        val response = api.fetchList("YOUR_API_KEY", getSignatureHash(), 7)
        val localByName = HashMap<String?, BackgroundEntity>()

        val local: List<BackgroundEntity> = database.backgroundDao().getAll()

        // map is used only to fill localByName; if two rows share a name, the later one wins.
        local.map { it -> localByName.put(it.name, it) }
        val snapshotNames: MutableSet<String?> = HashSet()
        var index = 0

        for (item in response.items) {
            snapshotNames.add(item.name)
            val localItem = localByName[item.name]
            if (localItem == null) {
                // order follows position in the response: new and existing items share one
                // counter, so three items get 0, 1, 2.
                val newItem = item.copy(order = index++)
                database.backgroundDao().insert(newItem)
                continue
            }
            // If images match, tags are compared position by position. For example, remote [a, b]
            // against local [a, c] sets changed at index 1, and so does remote [a, b] against
            // local [a].
            var changed = localItem.images != item.images
            if (!changed) {
                val remoteTags = item.tags
                val targetTags = localItem.tags
                var tagIndex = 0
                for (tag in remoteTags) {
                    if (tagIndex >= targetTags.size || targetTags[tagIndex] != tag) {
                        changed = true
                    }
                    tagIndex++
                }
            }
            // Remote data replaces the row but keeps the local url and priority; upToDate is false
            // when a change was found.
            val updated = item.copy(upToDate = !changed, url = localItem.url, priority = localItem.priority, order = index++)
            database.backgroundDao().save(updated)
            if (changed) {
                Logger.log(this, item.name + " update required")
                // The lookup matched on name, so localItem.name equals item.name here.
                DownloadWorker.enqueue(context, localItem.name)
                continue
            }
            // Only unchanged entries prune their folder; changed ones keep their files for the
            // worker.
            clearOldFiles(item)
        }
        Logger.log(this, "removed from online : " + localByName)
        database.backgroundDao().delete(snapshotNames.toList())
        return response
    }

    suspend fun loadBackgroundsFromDB() {
        try {
            val name = preferenceHelper.pendingName
            // A pendingName that parses as an integer, such as "12", ends the load early.
            if (name.toIntOrNull() != null) {
                return
            }
            fetchByName(name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showNotification(title: String, message: String, imageUrl: Uri?, intent: Intent, id: Int) {
        // id doubles as the request code, so notifications with different ids get separate
        // PendingIntents. FLAG_ONE_SHOT lets each one fire once.
        val contentIntent = PendingIntent.getActivity(
            context, id, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        // Channel "10002" is created in init on Android O and later.
        val builder = NotificationCompat.Builder(context, "10002")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(contentIntent)

        if (imageUrl != null) {
            // This downloads synchronously. If it fails, image is null and the notification is
            // still posted.
            val image = this@MainRepository.loadBitmap(
                imageUrl
            )

            val style = NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title)
                .setSummaryText(message)
                .bigPicture(image)
                .bigLargeIcon(null as Bitmap?)

            builder.setStyle(style)
            builder.setLargeIcon(image)
        }

        // Posting again with the same id replaces the existing notification.
        notificationManager.notify(id, builder.build())
        Logger.log(this, "showNotification: " + id)
    }

    /**
     * Hashes the raw certificate bytes with SHA-1 and encodes them as Base64. NO_WRAP keeps the
     * string on one line. A missing algorithm gives null.
     */
    fun hashSignature(signature: Signature): String? {
        val hash = signature.toByteArray()
        return try {
            Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(hash), Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Signatures whose hash is null are skipped, so the result can be shorter than the array.
     */
    fun Array<Signature>.hashSignatures(): List<String> {
        val results =
            ArrayList<String>()
        for (signature in this) {
            val value = hashSignature(signature)
            if (value != null) {
                results.add(value)
            }
        }
        return results
    }

    suspend fun saveBackground(background: BackgroundEntity) {
        database.backgroundDao().save(background)
    }
}
