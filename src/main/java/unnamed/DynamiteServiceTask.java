/*
 * Wraps one call in a Runnable so it can be handed to an executor or handler. When run, it passes
 * the stored zzcf to zzt on the object reached through the AppMeasurementDynamiteService's zzt()
 * chain.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class DynamiteServiceTask implements Runnable {
    public final zzcf context;
    public final AppMeasurementDynamiteService dynamiteService;

    public DynamiteServiceTask(AppMeasurementDynamiteService dynamiteService, zzcf context) {
        this.dynamiteService = dynamiteService;
        this.context = context;
    }

    @Override
    public final void run() {
        dynamiteService.a.zzt().zzt(context);
    }
}
