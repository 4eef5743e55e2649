package com.cylarex.loveframes

import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainAppTest {

    @Test
    fun workManagerStartsOnDemandWithTheAppsWorkerFactory() {
        // An instance left by an earlier test's application would hide this one's start.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication() as MainApp
        val workManager = WorkManager.getInstance(app) as WorkManagerImpl
        assertSame(app.workerFactory, workManager.configuration.workerFactory)
    }
}
