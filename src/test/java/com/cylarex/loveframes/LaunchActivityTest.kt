/*
 * Robolectric tests of the launch screen. Each test puts ad rows into the app database and builds
 * LaunchActivity, then runs the main looper until icons or cards appear. It then checks what is
 * shown, the titles, where each click leads, the touch feedback, and that cards wait for a third
 * row. A local catalogue server starts once for the class and serves icons from stubs/catalogue.
 * Its address reaches the app through the icon_url and api_url system properties, which are set
 * before any activity is built and cleared after the last test. After each test the database
 * singleton is closed and unset, so the next test opens a fresh one.
 */
package com.cylarex.loveframes

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.cylarex.loveframes.db.AppDatabase
import com.google.android.gms.ads.AdView
import com.sun.net.httpserver.HttpServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import server.CatalogueServer
import unnamed.AdEntity

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    companion object {
        /**
         * Shared by every test in the class; assigned in startServer and stopped in stopServer.
         */
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = CatalogueServer.start(File("stubs/catalogue"), 0)
            val url = "http://localhost:${server.address.port}/"
            System.setProperty("icon_url", url + "apps/")
            // No catalogue at this address, so the sync keeps the rows the test inserts.
            System.setProperty("api_url", url + "none/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Both properties are cleared so that later test classes in the same JVM do not reach
            // this stopped server.
            System.clearProperty("icon_url")
            System.clearProperty("api_url")
            // A delay of 0 stops the server without waiting for open exchanges to finish.
            server.stop(0)
        }
    }

    @After
    fun tearDown() {
        // The safe call covers tests that never opened the database; the instance is closed before
        // the reference is dropped.
        AppDatabase.instance?.close()
        AppDatabase.setInstance(null)
    }

    /**
     * Runs pending main-looper tasks, checks done, then sleeps 20 ms so that background loading
     * can progress. It returns on success or once the deadline passes and never fails by itself,
     * so the caller's asserts decide. With done always false it simply idles for about ms.
     */
    private fun idleUntil(ms: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > deadline) return
            Thread.sleep(20)
        }
    }

    /**
     * runBlocking makes every insert complete before the caller builds an activity. The row for
     * "notes" gets package com.example.notes and title NOTES.
     */
    private fun insert(vararg ics: String) = runBlocking {
        val ads = AppDatabase.companion.getDatabase(RuntimeEnvironment.getApplication()).adDao()
        for (ic in ics) ads.insert(AdEntity("com.example.$ic", ic.uppercase(), ic, null, null, null, null, 1, false))
    }

    private fun cardsFor(vararg ics: String): LaunchActivity {
        insert(*ics)
        // The rows are inserted first, so they are already present when setup() takes the activity
        // through create, start and resume.
        return Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    }

    @Test
    fun showsButtonsBannerAndThreeCardsWithTitleAndIcon() {
        val activity = cardsFor("notes", "weather", "puzzle")
        val icons = listOf(R.id.img, R.id.img1, R.id.img2).map { activity.findViewById<ImageView>(it) }
        // Waits until all three icons have been fetched from the local server, which can take
        // longer than one idle.
        idleUntil { icons.all { it.drawable != null } }

        for (id in listOf(R.id.main_button, R.id.app_url, R.id.more_apps, R.id.app_card, R.id.app_card1, R.id.app_card2)) {
            assertTrue(activity.findViewById<View>(id).isShown)
        }
        val titles = listOf(R.id.ad_title, R.id.ad_title1, R.id.ad_title2).map { activity.findViewById<TextView>(it).text.toString() }
        // Titles are compared as a set because the test does not fix which slot each row lands in.
        assertEquals(setOf("NOTES", "WEATHER", "PUZZLE"), titles.toSet())
        assertTrue(icons.all { it.drawable != null })
        val banner = activity.findViewById<ViewGroup>(R.id.ad_container).getChildAt(0) as AdView
        assertEquals("Ad", (banner.getChildAt(0) as TextView).text)
    }

    @Test
    fun buttonsAndCardsOpenTheStoreFallingBackToPlayAndShareOpensAChooser() {
        val activity = cardsFor("notes", "weather", "puzzle")
        idleUntil { activity.findViewById<View>(R.id.app_card).isShown }
        val shadow = shadowOf(activity)
        // nextStartedActivity consumes the intent, so each click is checked against only the start
        // it caused.
        fun click(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadow.nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, click(R.id.main_button).component!!.className)
        assertEquals(Uri.parse(activity.getString(R.string.app_url)), click(R.id.app_url).data)
        assertEquals(Uri.parse(activity.getString(R.string.more_apps)), click(R.id.more_apps).data)
        // The card is picked by the index of the title slot that shows NOTES, because cards and
        // titles share positions.
        val card = listOf(R.id.app_card, R.id.app_card1, R.id.app_card2)[
            listOf(R.id.ad_title, R.id.ad_title1, R.id.ad_title2).indexOfFirst { activity.findViewById<TextView>(it).text == "NOTES" }]
        assertEquals(Uri.parse("market://details?id=com.example.notes"), click(card).data)

        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)

        // Only the play store can be opened: the market link throws, the play link is taken.
        shadowOf(activity.application).checkActivities(true)
        val play = Uri.parse("https://play.google.com/store/apps/details?id=com.example.notes")
        // With checkActivities on, only intents that have a registered resolver can start, and
        // this makes the https link the only one that resolves.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, play), ResolveInfo())
        assertEquals(play, click(card).data)
    }

    @Test
    fun pressSwapsButtonBackgroundAndLowersCard() {
        val activity = cardsFor("notes", "weather", "puzzle")
        idleUntil { activity.findViewById<View>(R.id.app_card).isShown }
        val button = activity.findViewById<View>(R.id.main_button)
        // Every event is placed at (5,5) inside the view with event time 0; only the action
        // varies.
        fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        touch(button, MotionEvent.ACTION_DOWN)
        assertEquals(R.drawable.circle_btn_clicked, shadowOf(button.background).createdFromResId)
        touch(button, MotionEvent.ACTION_UP)
        assertEquals(R.drawable.circle_btn, shadowOf(button.background).createdFromResId)
        shadowOf(Looper.getMainLooper()).idle()
        // One tap, one start
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)

        val card = activity.findViewById<CardView>(R.id.app_card)
        touch(card, MotionEvent.ACTION_DOWN)
        // Elevation drops to 1 while pressed, and a cancel as well as an up brings it back to 5.
        assertEquals(1f, card.cardElevation)
        touch(card, MotionEvent.ACTION_CANCEL)
        assertEquals(5f, card.cardElevation)
    }

    @Test
    fun cardsStayHiddenUntilTheThirdRow() {
        val activity = cardsFor("notes", "weather")
        val cards = activity.findViewById<View>(R.id.ad_layout)
        // done is always false, so this waits a full second, giving the activity time to show
        // cards if it wrongly would.
        idleUntil(1000) { false }
        assertEquals(View.GONE, cards.visibility)
        // The third row is inserted after the activity is built, so the cards must appear through
        // a later database update.
        insert("puzzle")
        idleUntil { cards.isShown }
        assertTrue(activity.findViewById<View>(R.id.app_card2).isShown)
    }
}
