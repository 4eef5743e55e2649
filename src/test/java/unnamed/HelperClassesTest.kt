/*
 * Tests several helper classes under Robolectric. Each one is given small anonymous
 * implementations of the types it depends on, so that every call it makes can be counted or
 * recorded. WorkManagerImpl is built on an executor that runs each task at once on the calling
 * thread, so enqueue and stop finish before the next assertion. The remaining tests cover a
 * clipped stream, an event forwarder, a null filter and an Unsafe-based accessor.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import android.os.Looper
import com.google.android.gms.internal.ads.zzaf
import com.google.android.gms.internal.ads.zzafw
import com.google.android.gms.internal.ads.zzdpp
import com.google.android.gms.internal.ads.zzfa
import com.google.android.gms.internal.ads.zzgm
import com.google.android.gms.internal.ads.zzgq
import com.google.android.gms.internal.ads.zzgx
import com.google.android.gms.internal.ads.zzhc
import com.google.android.gms.internal.ads.zzhf
import com.google.android.gms.internal.ads.zzho
import com.google.android.gms.internal.ads.zziu
import java.io.IOException
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sun.misc.Unsafe

@RunWith(RobolectricTestRunner::class)
class HelperClassesTest {

    @Test
    fun stateListAnimatorPlaysFirstMatchAndCancelsOnChange() {
        val animator = StateListAnimator()
        val pressed = ValueAnimator.ofFloat(0f, 1f).setDuration(1000)
        val any = ValueAnimator.ofFloat(0f, 1f).setDuration(1000)
        animator.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        // An empty state set matches any state. Added last, it applies only when no earlier entry
        // matches, because the first match is played.
        animator.addState(intArrayOf(), any)

        // Both entries match this state, but pressed was added first, so it is the one played.
        animator.updateState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled))
        assertSame(pressed, animator.currentAnimator)
        assertTrue(pressed.isStarted)
        assertFalse(any.isStarted)

        animator.updateState(intArrayOf(android.R.attr.state_enabled))
        // Moving to a state that pressed no longer matches cancels the running pressed animator
        // before any is started.
        assertFalse(pressed.isStarted)
        assertSame(any, animator.currentAnimator)

        val none = StateListAnimator()
        none.addState(intArrayOf(android.R.attr.state_checked), ValueAnimator.ofFloat(0f, 1f))
        none.updateState(intArrayOf(android.R.attr.state_enabled))
        // When no entry matches, no animator is current.
        assertNull(none.currentAnimator)
    }

    @Test
    fun stopWorkRunnableStopsRunningWorkAndPutsStoredRunningWorkBackToEnqueued() {
        var worker: ListenableWorker? = null
        // The factory keeps the worker it creates so the test can check later whether it was
        // stopped.
        val factory = object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, params: WorkerParameters) =
                object : ListenableWorker(c, params) {
                    // The returned future is never completed, so the work stays RUNNING until
                    // something stops it.
                    override fun startWork() = SettableFuture.create<Result>()
                }.also { worker = it }
        }
        // Running each task at once on the calling thread makes every WorkManager step
        // synchronous.
        val now = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(now).setWorkerFactory(factory).build()
        val wm = WorkManagerImpl(RuntimeEnvironment.getApplication(), config, WorkManagerTaskExecutor(now), true)
        val dao = wm.workDatabase.workSpecDao()

        // Work the processor runs: its worker is stopped and the work is enqueued again
        val id = OneTimeWorkRequest.Builder(ListenableWorker::class.java).build().also { wm.enqueue(it) }.stringId
        // Idling the main looper lets any work posted to it run, after which the state is RUNNING.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.RUNNING, dao.getState(id))
        StopWorkRunnable(wm, id, false).run()
        assertTrue(worker!!.isStopped)
        assertEquals(WorkInfo.State.ENQUEUED, dao.getState(id))

        // Stored as running but not held by the processor: a foreground stop leaves it, a stop resets it
        dao.insertWorkSpec(WorkSpec("stored", "Worker").apply { state = WorkInfo.State.RUNNING })
        StopWorkRunnable(wm, "stored", true).run()
        assertEquals(WorkInfo.State.RUNNING, dao.getState("stored"))
        StopWorkRunnable(wm, "stored", false).run()
        assertEquals(WorkInfo.State.ENQUEUED, dao.getState("stored"))
    }

    @Test
    fun clippedSampleStreamEndsAtEndPositionLatchedUntilReset() {
        // reads counts the calls that reach the source's zzd.
        var reads = 0
        val source = object : zziu {
            override fun zzb() = true
            override fun zzc() {}
            // Every source read returns -4 and adds one to reads.
            override fun zzd(formatHolder: zzafw, buffer: zzaf, readFlags: Int): Int = -4.also { reads++ }
            override fun zze(positionUs: Long) = 0
        }
        val config = object : zzgm() {
            var pending = false
            override fun a() = pending
            override fun zzh() = Long.MIN_VALUE
        }.apply { d = 100 }
        val buffer = object : zzaf() {
            var flags = 0
            override fun zzf(flag: Int) { flags = flags or flag }
            // zza sets flags to -1 so the assertions can see that the buffer was cleared.
            override fun zza() { flags = -1 }
        }
        val stream = ClippedSampleStream(config, source)
        // Each read sets the buffer position and resets flags first, so every assertion sees only
        // the flags of that one read.
        fun read(position: Long): Int { buffer.zzd = position; buffer.flags = 0; return stream.zzd(zzafw(), buffer, 0) }

        assertEquals(-4, read(99))
        assertEquals(0, buffer.flags)
        // At the end position: cleared and flagged end of stream (4)
        assertEquals(-4, read(100))
        assertEquals(-1 or 4, buffer.flags)
        // Latched: end of stream without reading the source
        assertEquals(-4, read(10))
        assertEquals(4, buffer.flags)
        // Only the reads at 99 and 100 reached the source; the latched read at 10 did not.
        assertEquals(2, reads)
        // Resetting clears the latch, so a read at 10 is below 100 and passes through with no
        // flags.
        stream.resetEndOfStream()
        assertEquals(-4, read(10))
        assertEquals(0, buffer.flags)
        // While the config holds back: nothing read, not ready
        config.pending = true
        // The pending read returns -3 without touching the source: reads goes to 3 from the reads
        // at 99, at 100 and at 10 after the reset, not 4.
        assertEquals(-3, read(10))
        // The stream reports not ready here even though the source's zzb returns true.
        assertFalse(stream.zzb())
        assertEquals(3, reads)
    }

    @Test
    fun mediaEventForwarderDropsUnmappedPeriodsAndForwardsTheRest() {
        val events = mutableListOf<String>()
        // Each window records the callbacks it receives as strings tagged with its window index.
        class Window(index: Int, period: zzhf?) : zzho() {
            init { zza = index; zzb = period }
            override fun zze(loadEventInfo: zzgx?, mediaLoadData: zzhc?) { events += "started $zza" }
            override fun zzg(loadEventInfo: zzgx?, mediaLoadData: zzhc?) { events += "completed $zza" }
            override fun zzi(loadEventInfo: zzgx?, mediaLoadData: zzhc?) { events += "canceled $zza" }
            override fun zzk(loadEventInfo: zzgx?, mediaLoadData: zzhc?, error: IOException?, wasCanceled: Boolean) { events += "error $zza $wasCanceled" }
            override fun zzm(mediaLoadData: zzhc?) { events += "downstream $zza" }
        }
        val known = zzhf()
        val mapped = zzhf()
        var built = 0
        val dispatcher = object : zzgq {
            // Only known maps to a period, namely mapped; every other period id maps to null.
            override fun k(lock: Any?, mediaPeriodId: zzhf?) = if (mediaPeriodId === known) mapped else null
            // Each call to e counts one window build.
            override fun e(windowIndex: Int, mediaPeriodId: zzhf?, offset: Long): zzho = Window(windowIndex, mediaPeriodId).also { built++ }
            override fun g(windowIndex: Int, mediaPeriodId: zzhf?) = zzfa().apply { zza = windowIndex; zzb = mediaPeriodId }
            override fun d(mediaPeriodId: zzhf?): zzho = Window(0, mediaPeriodId)
            override fun f(mediaPeriodId: zzhf?) = zzfa().apply { zzb = mediaPeriodId }
        }
        val forwarder = MediaEventForwarder(dispatcher, Any())

        // This period maps to null, so the event is dropped and nothing is recorded.
        forwarder.zzC(1, zzhf(), zzgx(), zzhc())
        // known maps to mapped, so the error reaches a window built for index 1, with wasCanceled
        // kept as true.
        forwarder.zzF(1, known, zzgx(), zzhc(), IOException(), true)
        forwarder.zzG(1, known, zzhc())
        // Both states keep the mapped period, not the one passed in.
        assertSame(mapped, forwarder.windowState.zzb)
        assertSame(mapped, forwarder.periodState.zzb)
        // A null period is forwarded without mapping, to a window rebuilt for index 0 whose period
        // is null.
        forwarder.zzD(0, null, zzgx(), zzhc())
        assertNull(forwarder.windowState.zzb)
        assertEquals(listOf("error 1 true", "downstream 1", "completed 0"), events)
        // Rebuilt only when the window or period changes
        assertEquals(2, built)
    }

    @Test
    fun nonNullFilterDropsNulls() {
        val a = zzdpp()
        val b = zzdpp()
        // The order of the remaining elements is kept.
        assertEquals(listOf(a, b), NonNullFilter.INSTANCE.apply(listOf(a, null, b)))
    }

    @Test
    fun unsafeAccessReadsAndWritesFieldsAndArrayElements() {
        // Unsafe has no public constructor, so its singleton is read from the private theUnsafe
        // field by reflection.
        val theUnsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        val access = object : UnsafeAccess(theUnsafe.get(null) as Unsafe) {
            override fun getByte(address: Long): Byte = TODO()
            override fun putByte(target: Any?, offset: Long, value: Byte) = TODO()
            override fun getBoolean(target: Any?, offset: Long): Boolean = TODO()
            override fun putBoolean(target: Any?, offset: Long, value: Boolean) = TODO()
            override fun getFloat(target: Any?, offset: Long): Float = TODO()
            override fun putFloat(target: Any?, offset: Long, value: Float) = TODO()
            override fun getDouble(target: Any?, offset: Long): Double = TODO()
            override fun putDouble(target: Any?, offset: Long, value: Double) = TODO()
            override fun copyMemory(address: Long, target: ByteArray?, targetIndex: Long, length: Long) = TODO()
        }
        val holder = Holder()
        fun offset(name: String) = access.fieldOffset(Holder::class.java.getDeclaredField(name))
        access.writeInt(holder, offset("i"), 7)
        // 1 shl 40 does not fit in 32 bits, so a write cut down to an int would fail the check
        // below.
        access.writeLong(holder, offset("l"), 1L shl 40)
        access.writeObject(holder, offset("o"), "x")
        assertEquals(7, holder.i)
        assertEquals(1L shl 40, holder.l)
        assertSame("x", holder.o)
        assertEquals(7, access.readInt(holder, offset("i")))
        assertEquals(1L shl 40, access.readLong(holder, offset("l")))
        assertSame("x", access.readObject(holder, offset("o")))

        // Element 3 of an int array
        val array = intArrayOf(1, 2, 3, 4)
        // The element offset is the base plus index times scale. With 4-byte ints that is base
        // plus 12, and it reads the value 4.
        val third = access.arrayBaseOffset(IntArray::class.java) + 3L * access.arrayIndexScale(IntArray::class.java)
        assertEquals(4, access.readInt(array, third))
    }

    private class Holder {
        @JvmField var i = 0
        @JvmField var l = 0L
        @JvmField var o: Any? = null
    }
}
