/*
 * Starts the player service on a stub episode and opens the fullscreen player for it. The service
 * must be built before the activity, since the activity's player view is expected to hold that
 * service's very player. Posting a media-change event must then finish the activity.
 */
package noice.app.exoplayer

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ui.StyledPlayerView
import noice.app.R
import noice.app.player.service.stubEpisode
import noice.app.player.models.PlayerEvent
import noice.app.player.service.MediaService
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.QueueItem2
import unnamed.QueueManager

/** The fullscreen player opens in landscape on the player service's player and closes when the media changes. */
@RunWith(RobolectricTestRunner::class)
class FullscreenPlayerActivityTest {

    @Test
    fun fullscreenShowsTheServicePlayer() {
        val server = StubServer.start(0)
        try {
            val ctx = ApplicationProvider.getApplicationContext<Context>()
            // Builds the episode's content data from the stub server.
            val data = stubEpisode(server, "ep-tawa-1")
            // Queues the episode to play first. Robolectric only records the start, so the next
            // line creates the service.
            MediaService.start(ctx, QueueItem2(listOf(data), isPlayFirst = true))
            val service = Robolectric.buildService(MediaService::class.java).create().startCommand(0, 1).get()

            // The cast selects putExtra's Parcelable overload.
            val intent = Intent(ctx, FullscreenPlayerActivity::class.java).putExtra("CONTENT_DATA", data as Parcelable)
            val activity = Robolectric.buildActivity(FullscreenPlayerActivity::class.java, intent).setup().get()
            val view = activity.findViewById<StyledPlayerView>(R.id.playerView)!!
            // The view must share the service's player instance rather than hold one of its own.
            assertSame(service.player, view.player)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

            // Posting the event synchronously is expected to finish the activity before the next
            // check.
            PlayerEvent("ON_MEDIA_CHANGED").post()
            assertTrue(activity.isFinishing)
            service.onDestroy()
        } finally {
            server.stop()
            QueueManager.resetQueue() // the queue outlives the test
        }
    }
}
