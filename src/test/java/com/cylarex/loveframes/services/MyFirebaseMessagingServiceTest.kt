/*
 * Drives the messaging service under Robolectric, with a local catalogue server serving the
 * notification image. It sends a data-only message, then a message with a notification part, then
 * a new token. Assertions read posted notifications through the shadow NotificationManager and
 * check that the service and the application hold the same repository object.
 */
package com.cylarex.loveframes.services

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import androidx.core.os.bundleOf
import com.cylarex.loveframes.LaunchActivity
import com.cylarex.loveframes.MainApp
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.CatalogueServer

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun notificationPartPostsNotificationOpeningLaunchActivityAndTokenReachesRepository() {
        // Port 0 lets the server pick a free port, which is read back from server.address.port
        // when the image URL is built.
        val server = CatalogueServer.start(File("stubs/catalogue"), 0)
        try {
            val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            val repository = (service.application as MainApp).repository
            // The service must hold the application's repository itself, so that a token set
            // through the service is visible through MainApp.
            assertSame(repository, service.repository)
            val posted = shadowOf(service.getSystemService(NotificationManager::class.java))

            // Data only: nothing is posted
            service.onMessageReceived(RemoteMessage(bundleOf("from" to "sender", "offer" to "1")))
            assertTrue(posted.allNotifications.isEmpty())

            val image = "http://localhost:${server.address.port}/apps/notes.png"
            // RemoteMessage treats keys prefixed gcm.notification as the notification part, so
            // this message carries a title, a body and an image URL.
            service.onMessageReceived(RemoteMessage(bundleOf("gcm.notification.title" to "New frames",
                "gcm.notification.body" to "Ten hearts", "gcm.notification.image" to image)))
            // The notification is expected under id 1.
            val n = posted.getNotification(1)
            assertEquals("New frames", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertEquals("Ten hearts", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            // A 64 px wide bitmap in EXTRA_PICTURE shows that the image was fetched from the local
            // server and attached.
            assertEquals(64, (n.extras.get(Notification.EXTRA_PICTURE) as Bitmap).width)
            // Tapping the notification must start LaunchActivity.
            assertEquals(LaunchActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
            // Android 12 refuses a pending intent that is neither mutable nor immutable
            assertTrue(shadowOf(n.contentIntent).isImmutable)

            service.onNewToken("token-1")
            assertEquals("token-1", repository.token)
        } finally {
            // The server is stopped with no delay even when an assertion fails, because the stop
            // sits in finally.
            server.stop(0)
        }
    }
}
