/*
 * Checks the Room database under Robolectric: that both tables are created on a file that already
 * holds another table, that ad rows reach a Flow observer, and how background rows are inserted,
 * saved, looked up and pruned. Every test reaches the database through the db getter, and
 * closeDatabase runs after each test to close the shared instance and set it to null.
 */
package com.cylarex.loveframes.db

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdEntity
import unnamed.BackgroundEntity

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * This is a getter, not a stored value, so each use calls getDatabase again. After
     * closeDatabase has cleared the instance, the next access goes through getDatabase anew.
     */
    private val db get() = AppDatabase.companion.getDatabase(RuntimeEnvironment.getApplication())

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    @Test
    fun opensCreatesAndValidatesBothTables() {
        val app = RuntimeEnvironment.getApplication()
        // Any instance left open by an earlier test is closed first, so that the file can be
        // deleted and reopened here.
        closeDatabase()
        // Deleting the NewYear file removes tables left by earlier runs, so the seed table below
        // is the only one present when Room opens it.
        app.deleteDatabase("NewYear")
        // Room validates the tables it creates only in a database that isn't empty.
        app.openOrCreateDatabase("NewYear", 0, null).use { it.execSQL("CREATE TABLE seed(x)") }
        // Asking for the writable database forces the open, and at that point Room has to create
        // Ads and Backgrounds next to seed.
        val sqlite = db.openHelper.writableDatabase
        sqlite.query("SELECT name FROM sqlite_master WHERE name IN ('Ads', 'Backgrounds') ORDER BY name").use {
            // The query names only the two tables, so seed is not counted and 2 means both exist.
            assertEquals(2, it.count)
        }
    }

    @Test
    fun adsAreReplacedAndObserved() = runBlocking {
        val dao = db.adDao()
        // getAll returns a Flow that is only queried on collection, so the two inserts below are
        // already visible to the first first() call.
        val ads = dao.getAll()
        dao.insert(AdEntity("a.one", "One", "one", null, null, null, null, 3, true))
        dao.insert(AdEntity("a.two", "Two", "two", "s", "d", "4.5", "1.0", null, null))
        assertEquals(listOf("a.one", "a.two"), ads.first().map { it.id })

        dao.deleteAll()
        dao.insert(AdEntity("a.three", "Three", "three", null, null, null, null, 7, false))
        // The wait is for the first emission holding exactly one row. The 5000 ms timeout makes a
        // flow that never reaches that state fail the test instead of hanging it.
        val replaced = withTimeout(5000) { ads.first { it.size == 1 } }
        // Equality covers every constructor value, so the four nulls, the 7 and the false must all
        // come back unchanged.
        assertEquals(AdEntity("a.three", "Three", "three", null, null, null, null, 7, false), replaced[0])
    }

    @Test
    fun backgroundsInsertedSavedFoundAndPruned() = runBlocking {
        val dao = db.backgroundDao()
        // Both string lists must come back equal through findByName, so they have to survive being
        // stored.
        val rose = BackgroundEntity("rose", listOf("rose1", "rose2"), listOf("love", "red"), false, 2, true, 5, 1)
        dao.insert(rose)
        dao.insert(BackgroundEntity("heart", listOf("heart1"), order = 0))
        // An empty images list is stored as well.
        dao.insert(BackgroundEntity("star", emptyList(), order = 2))
        assertEquals(rose, dao.findByName("rose"))
        assertNull(dao.findByName("lily"))

        val saved = rose.copy(images = listOf("rose3"), isDownloaded = true, upToDate = false)
        // The saved row replaces the rose row with the same name, as the next findByName shows,
        // while the lily save adds a new row.
        dao.save(saved)
        dao.save(BackgroundEntity("lily", listOf("lily1"), order = 3))
        assertEquals(saved, dao.findByName("rose"))
        assertEquals(listOf("heart", "rose", "star", "lily"), dao.getAll().map { it.name })

        // delete keeps the named rows and removes the rest: afterwards only rose and lily remain,
        // while heart and star are gone.
        dao.delete(listOf("rose", "lily"))
        assertEquals(listOf(saved, BackgroundEntity("lily", listOf("lily1"), order = 3)), dao.getAll())
    }
}
