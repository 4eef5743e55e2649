package unnamed

import com.cylarex.loveframes.services.MyFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * The messaging service's base: hands it the application's repository when it is created.
 */
abstract class BaseMessagingService : FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()
        (this as MyFirebaseMessagingService).repository = (application as BaseApplication).repository
    }
}
