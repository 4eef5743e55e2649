/*
 * Runs the app's real repository, view model, DownloadWorker and network helper against a local
 * HTTP server that serves a per-process folder of catalogue files. The companion starts the server
 * and sets the api_url system property before any application is created, so the app's setting
 * reads that address. Each test starts from a new copy of the catalogue folder, seeds Room, then
 * checks rows, files, WorkManager state or network status. WorkManager runs on one executor thread
 * that setUp installs and tearDown removes.
 */
package com.cylarex.loveframes

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.cylarex.loveframes.db.AppDatabase
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import server.CatalogueServer
import unnamed.AdEntity
import unnamed.ApiResult
import unnamed.BackgroundEntity
import unnamed.InternetChecker
import unnamed.NetworkStatus

/**
 * Catalogue sync, downloads and network status against the catalogue server stand-in, which serves
 * a copy of stubs/catalogue that each test may change.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogueSyncTest {

    /**
     * Robolectric's application for this test; its onCreate has already built the repository, ad
     * manager and network helper.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApp
    private val db = AppDatabase.companion.getDatabase(app)
    /**
     * Owns the view models that newViewModel makes; clearing it cancels their scope and runs their
     * cleanup.
     */
    private val store = ViewModelStore()
    /**
     * One thread runs both WorkManager's work and its internal tasks, so workers run one after
     * another, off the test thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        // Tests change the served files, so each test starts from a new copy of the catalogue
        // folder.
        root.deleteRecursively()
        File("stubs/catalogue").copyRecursively(root)
        // Reuses the worker factory from the app's WorkManager configuration, with both executors
        // replaced by the single test thread.
        val config = Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .setExecutor(executor).setTaskExecutor(executor).build()
        // WorkManager keeps its constraint trackers, bound to the first app's services, in a static.
        Trackers::class.java.getMethod("setInstance", Trackers::class.java).invoke(null, null)
        // Installed as the delegate, so WorkManager.getInstance(app) returns this instance for the
        // rest of the test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(executor), true))
    }

    @After
    fun tearDown() {
        store.clear()
        // Closed before the delegate is dropped, since getInstance needs the delegate to find this
        // instance.
        WorkManagerImpl.getInstance(app).workDatabase.close()
        WorkManagerImpl.setDelegate(null)
        executor.shutdown()
        db.close()
        AppDatabase.setInstance(null)
    }

    /**
     * Builds AppViewModel the way BaseActivity's factory does; a second call in the same test
     * returns the same instance from store.
     */
    private fun newViewModel(): AppViewModel =
        ViewModelProvider(store, viewModelFactory {
            initializer { AppViewModel(app.repository, app.adManager, app.networkStatusHelper) }
        })[AppViewModel::class.java]

    /** Runs posted main-thread work until done() holds. */
    private fun await(done: () -> Boolean) {
        // Fails after ten seconds. Each pass idles the paused main looper, which runs the posted
        // callbacks, then sleeps so the background threads can progress.
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private val cm get() = app.getSystemService(ConnectivityManager::class.java)

    /**
     * Example: internet(NET_CAPABILITY_VALIDATED) yields capabilities with VALIDATED and INTERNET;
     * internet() yields INTERNET alone.
     */
    private fun internet(vararg more: Int) = ShadowNetworkCapabilities.newInstance().also { caps ->
        (more + NetworkCapabilities.NET_CAPABILITY_INTERNET).forEach { shadowOf(caps).addCapability(it) }
    }

    private fun names() = runBlocking { db.backgroundDao().getAll().map { it.name } }

    private fun workFor(id: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(id).get()

    @Test
    fun viewModelInitSyncsBackgroundsAndAds() {
        // Adds an image folder for lily; the asserts below expect a lily row with the single image
        // lily1.
        File(root, "images/star/star1.png").copyTo(File(root, "images/lily/lily1.png"))
        runBlocking {
            // Local state before the sync: rows for heart and rose, a row for gone, which is
            // absent from the names expected after the sync, one old ad, and a heart folder with
            // one listed and one unlisted file.
            db.backgroundDao().insert(BackgroundEntity("heart", listOf("heart1", "heart2")))
            db.backgroundDao().insert(BackgroundEntity("rose", listOf("rose1"), listOf("love", "red"), url = 5))
            db.backgroundDao().insert(BackgroundEntity("gone", listOf("gone1")))
            db.adDao().insert(AdEntity("com.old", "Old", "old", null, null, null, null, 1, false))
        }
        val heart = File(app.filesDir, "heart").apply { mkdirs() }
        File(heart, "heart1.png").writeText("1")
        File(heart, "old.png").writeText("2")

        val vm = newViewModel()
        // Init's two loads are done when only the status collector is left.
        await { vm.viewModelScope.coroutineContext.job.children.count() == 1 }
        // gone is removed and lily and star are added, in the served order, which getAll keeps
        // through the index column.
        assertEquals(listOf("heart", "lily", "rose", "star"), names())

        val rows = runBlocking { db.backgroundDao().getAll() }
        assertEquals(listOf(0, 1, 2, 3), rows.map { it.order })
        // heart, unchanged, is true; rose changed and is false; lily and star are new and stay
        // null.
        assertEquals(listOf(true, null, false, null), rows.map { it.upToDate })
        // A new row has only its name, images and order set; every other field keeps its default.
        assertEquals(BackgroundEntity("lily", listOf("lily1"), order = 1), rows[1])
        assertEquals(listOf("rose1", "rose2") to 5, rows[2].images to rows[2].url)
        // Only the changed background gets download work; the up-to-date heart gets none.
        assertEquals(1, workFor("rose").size)
        assertEquals(0, workFor("heart").size)
        // old.png is not among heart's images, so it is deleted; heart2.png is not fetched, since
        // heart needed no download.
        assertEquals(listOf("heart1.png"), heart.list()!!.toList())

        // The served ads replace the old ad row, in the served order.
        val ads = runBlocking { vm.getFrames().first() }
        assertEquals(listOf("com.example.notes", "com.example.weather", "com.example.puzzle", "com.example.timer"), ads.map { it.id })
        // The ads response carries an update URL, which the repository publishes.
        assertEquals("https://play.google.com/store/apps/details?id=com.cylarex.loveframes", app.repository.getPendingUrl().value)
    }

    @Test
    fun changeDetectionFollowsTagsOneSided() {
        File(root, "images/heart/tags.txt").writeText("love\npink\n")
        runBlocking {
            // heart: the remote list is longer; rose: a tag differs; star: only the local list is longer.
            db.backgroundDao().insert(BackgroundEntity("heart", listOf("heart1", "heart2"), listOf("love")))
            db.backgroundDao().insert(BackgroundEntity("rose", listOf("rose1", "rose2"), listOf("love", "pink")))
            db.backgroundDao().insert(BackgroundEntity("star", listOf("star1", "star2"), listOf("night")))
            app.repository.loadBackgrounds()
            // heart and rose count as changed; star's extra local tag is not counted as a change,
            // so star stays up to date.
            assertEquals(listOf(false, false, true), db.backgroundDao().getAll().map { it.upToDate })
        }
    }

    @Test
    fun failedAdsCallKeepsOldRows() {
        // Without this file the ads request fails, as the asserts below expect.
        File(root, "ads.json").delete()
        runBlocking {
            val old = AdEntity("com.old", "Old", "old", null, null, null, null, 1, false)
            db.adDao().insert(old)
            assertTrue(app.repository.loadAds() is ApiResult.Error)
            assertEquals(listOf(old), db.adDao().getAll().first())
        }
        // No update URL is published when the call fails.
        assertNull(app.repository.getPendingUrl().value)
    }

    @Test
    fun downloadWorkerFetchesImagesOrFailsForUnknownId() {
        val dir = File(app.filesDir, "star").apply { mkdirs() }
        File(dir, "old.png").writeText("old")
        runBlocking { db.backgroundDao().insert(BackgroundEntity("star", listOf("star1", "star2"))) }
        // The work waits for a validated network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet(NetworkCapabilities.NET_CAPABILITY_VALIDATED))

        // lily has no row in the database, so its work is expected to fail.
        DownloadWorker.enqueue(app, "star")
        DownloadWorker.enqueue(app, "lily")
        await { workFor("star").single().state.isFinished && workFor("lily").single().state.isFinished }

        assertEquals(WorkInfo.State.SUCCEEDED, workFor("star").single().state)
        assertEquals(WorkInfo.State.FAILED, workFor("lily").single().state)
        // Only the two listed images remain, old.png is gone, and each image matches the served
        // file byte for byte.
        assertEquals(listOf("star1.png", "star2.png"), dir.list()!!.sorted())
        for (name in dir.list()!!) {
            assertTrue(File(root, "images/star/$name").readBytes().contentEquals(File(dir, name).readBytes()))
        }
        assertTrue(runBlocking { db.backgroundDao().findByName("star")!!.isDownloaded })
    }

    @Test
    fun networkStatusFollowsCallbacks() {
        val vm = newViewModel()
        // Creating the view model registered exactly one network callback, which the test then
        // calls by hand.
        val callback = shadowOf(cm).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(7)
        shadowOf(cm).setNetworkCapabilities(network, internet())

        // Each callback reaches connectionState through posted main-thread work, so the test waits
        // by idling the looper.
        callback.onAvailable(network)
        await { vm.connectionState == NetworkStatus.Connected }
        callback.onLost(network)
        await { vm.connectionState == NetworkStatus.Disconnected }

        // Lost while its check waits on this server: once the check answers, it stays out.
        val url = InternetChecker.url
        // A bare socket on a free port takes the internet check's request, so the test decides
        // when the check is answered.
        ServerSocket(0).use { checker ->
            InternetChecker.url = "http://localhost:${checker.localPort}/"
            callback.onAvailable(network)
            // accept returns once the check has connected, so the loss below happens while the
            // check is still waiting.
            checker.accept().use { check ->
                callback.onLost(network)
                shadowOf(cm).setNetworkCapabilities(network, null)
                shadowOf(Looper.getMainLooper()).idle()
                // A 204 still counts as an answer, so the check reports internet.
                check.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".toByteArray())
            }
            val end = System.currentTimeMillis() + 10000
            // Waits up to ten seconds for the check's result to be posted to the main looper, then
            // runs it.
            while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        InternetChecker.url = url
        // The late success must not bring back the lost network.
        assertTrue(app.networkStatusHelper.activeNetworks.isEmpty())
        assertEquals(NetworkStatus.Disconnected, vm.connectionState)

        store.clear()
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
    }

    companion object {
        /**
         * Named by process id, so separate test processes don't share one folder.
         */
        private val root = File(System.getProperty("java.io.tmpdir"), "catalogue-" + ProcessHandle.current().pid())
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = CatalogueServer.start(root, 0)
            // Set before any application is created, since the app reads api_url in onCreate.
            System.setProperty("api_url", "http://localhost:${server.address.port}/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("api_url")
            server.stop(0)
            root.deleteRecursively()
        }
    }
}
