package noice.app.home

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import noice.app.host.openShell
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.waitFor
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.fragment.GenrePageFragment
import noice.app.modules.onboarding.activity.SplashActivity
import noice.app.services.NoiceFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push about an entity posts a notification whose tap opens that entity's screen in the shell. */
@RunWith(RobolectricTestRunner::class)
class PushOpensContentTest {
    @Test
    fun genrePushOpensGenrePage() {
        val service = Robolectric.setupService(NoiceFirebaseMessagingService::class.java)
        val message = RemoteMessage.Builder("app@push")
            .setData(mapOf("entityType" to "genre", "entityId" to "g-story", "notificationId" to "n-1"))
            .build()
        service.onMessageReceived(message)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        assertEquals(HomeActivity.OPEN_INDEX_ACTION, intent.action)
        assertEquals("OPEN_GENRE_PAGE", intent.getStringExtra("EVENT_ID"))
        assertEquals("g-story", intent.getStringExtra("ENTITY_ID"))

        // a later push, which a new instance of the service handles, is shown beside the first
        Robolectric.setupService(NoiceFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("app@push")
            .setData(mapOf("entityType" to "genre", "entityId" to "g-horror", "notificationId" to "n-2")).build())
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }

    /** A push tapped in the tray starts the splash with its data; the home screen the splash then opens shows what it is about. */
    @Test
    fun trayPushOpensItsContentThroughTheSplash() {
        val server = startShell()
        try {
            Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("entityType", "genre").putExtra("entityId", "g-story")).create()
            val home = openShell()
            waitFor { home.supportFragmentManager.findFragmentByTag(GenrePageFragment::class.java.simpleName) != null }
            assertNotNull(home.supportFragmentManager.findFragmentByTag(GenrePageFragment::class.java.simpleName))
        } finally {
            stopShell(server)
        }
    }
}
