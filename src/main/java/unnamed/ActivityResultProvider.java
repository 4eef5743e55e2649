package unnamed;

import androidx.activity.result.ActivityResultRegistry;

/**
 * Provides the {@link ActivityResultRegistry} of a component.
 */
public interface ActivityResultProvider {

    ActivityResultRegistry getActivityResultRegistry();
}
