/*
 * Stops one WorkManager work spec by id, inside a single database transaction, and logs what the
 * processor returned. Foreground work takes its own stop call. Other work goes through stopWork
 * after a possible state reset.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

public class StopWorkRunnable implements Runnable {
    public static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");

    public final WorkManagerImpl workManager;
    public final String workSpecId;
    /**
     * Selects which processor stop call run uses.
     */
    public final boolean stopForeground;

    public StopWorkRunnable(WorkManagerImpl workManager,
                            String workSpecId,
                            boolean stopInForeground) {
        this.workManager = workManager;
        this.workSpecId = workSpecId;
        this.stopForeground = stopInForeground;
    }

    /**
     * Stops work for the workSpecId with the processor.
     */
    @Override
    public void run() {
        final WorkDatabase workDatabase = workManager.getWorkDatabase();
        final Processor processor = workManager.getProcessor();
        final WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            boolean isEnqueued = processor.isEnqueued(workSpecId);
            boolean status;
            if (stopForeground) {
                status = workManager.getProcessor().stopForegroundWork(workSpecId);
            } else {
                // The foreground branch skips this reset and leaves the stored state unchanged.
                if (!isEnqueued && workSpecDao.getState(workSpecId) == WorkInfo.State.RUNNING) {
                    // Work that is RUNNING is put back to ENQUEUED before it is stopped.
                    workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId);
                }
                status = workManager.getProcessor().stopWork(workSpecId);
            }
            Logger.get().debug(TAG, String.format("StopWorkRunnable for %s; Processor.stopWork = %s",
                    workSpecId, status));
            // Success is marked only after the stop call returns. If that call throws,
            // endTransaction in the finally block rolls back any state reset.
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}
