/*
 * Starts its own StubServer, queues the episode stubEpisode sets up through MediaService.start,
 * and creates the service directly with Robolectric. Playback runs on the player's own threads, so
 * a loop pumps the main looper in 25 ms steps until at least 1000 ms have played. It then checks
 * the duration, the queue's playing item, the posted notification and the foreground notification.
 * The finally block stops the server and resets the queue even when an assertion fails.
 */
package noice.app.player.service

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.QueueItem2
import unnamed.QueueManager

/** An episode the stub back end lists is queued, played by MediaService's ExoPlayer and shown in its notification. */
@RunWith(RobolectricTestRunner::class)
class MediaServiceTest {

    @Test
    fun queuedEpisodePlaysWithMediaNotification() {
        // Port 0 lets the system pick a free port.
        val server = StubServer.start(0)
        try {
            val ctx = ApplicationProvider.getApplicationContext<Context>()
            val data = stubEpisode(server, "ep-cerita-1")
            MediaService.start(ctx, QueueItem2(listOf(data), isPlayFirst = true))
            // Robolectric only records the start request, so buildService creates the service and
            // runs onStartCommand itself.
            val service = Robolectric.buildService(MediaService::class.java).create().startCommand(0, 1).get()

            val player = service.player
            val end = System.currentTimeMillis() + 20_000 // the player loads on its own threads: wall time under load
            // The loop ends as soon as both conditions hold, or when the deadline passes; the
            // asserts below then report which condition failed.
            while (!(player.isPlaying && player.currentPosition >= 1000) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
                Thread.sleep(5)
            }
            assertTrue("playing", player.isPlaying)
            assertTrue("position ${player.currentPosition}", player.currentPosition >= 1000)
            // 1260_000 ms is 21 minutes, the length the player reads from the episode's media.
            assertEquals(1260_000L, player.duration)
            assertEquals("ep-cerita-1", QueueManager.getPlayingItem()?.id)

            val notifications = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications
            // The notification is matched by its title, so other notifications posted at the same
            // time do not matter.
            val shown = notifications.firstOrNull { shadowOf(it).contentTitle == "Rumah di Ujung Jalan" }
            assertNotNull("media notification in $notifications", shown)
            assertNotNull("foreground", shadowOf(service).lastForegroundNotification)
            // onDestroy is called only when every assertion passed; a failure leaves the cleanup
            // to the finally block.
            service.onDestroy()
        } finally {
            server.stop()
            QueueManager.resetQueue() // the queue outlives the test
        }
    }
}
