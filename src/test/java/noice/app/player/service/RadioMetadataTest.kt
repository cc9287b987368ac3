/*
 * Registers the test on the default EventBus and queues one stub content marked as radio, with a
 * station. It then starts MediaService and pumps the main looper until a RADIO_META_DATA event is
 * collected or 20 seconds pass. The subscriber keeps only that event's data as strings. The
 * assertion compares the distinct titles, so repeated posts of the same title count once. The
 * finally block unregisters the test, stops the server and resets the queue.
 */
package noice.app.player.service

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import noice.app.player.models.PlayerEvent
import noice.stub.StubServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.QueueItem2
import unnamed.QueueManager

/** A radio's live show played by MediaService's ExoPlayerManager posts the stream's ICY title as RADIO_META_DATA. */
@RunWith(RobolectricTestRunner::class)
class RadioMetadataTest {

    /**
     * Filled only by onPlayerEvent, and only with RADIO_META_DATA payloads; the wait loop stops as
     * soon as it is non-empty.
     */
    private val lines = ArrayList<String>()

    @Subscribe
    fun onPlayerEvent(event: PlayerEvent) {
        if (event.event == "RADIO_META_DATA") lines.add(event.data.toString())
    }

    @Test
    fun radioStreamTitleIsPosted() {
        val server = StubServer.start(0)
        // Registration comes before the service starts, so the first metadata post is not missed.
        // EventBus accepts the registration because onPlayerEvent carries @Subscribe.
        EventBus.getDefault().register(this)
        try {
            val ctx = ApplicationProvider.getApplicationContext<Context>()
            // A non-null radioStation makes stubEpisode set isRadio, use "ch-radio" as catalogId
            // and turn off isDownloadable.
            val data = stubEpisode(server, "ep-radio-pagi", radioStation = "ch-radio")
            MediaService.start(ctx, QueueItem2(listOf(data), isPlayFirst = true))
            val service = Robolectric.buildService(MediaService::class.java).create().startCommand(0, 1).get()
            val end = System.currentTimeMillis() + 20_000
            while (lines.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
                Thread.sleep(5)
            }
            // distinct() folds repeated posts of one title, so the list must hold exactly that one
            // title.
            assertEquals(listOf("Kabar Pagi - Radio Kota"), lines.distinct())
            service.onDestroy()
        } finally {
            EventBus.getDefault().unregister(this)
            server.stop()
            QueueManager.resetQueue()
        }
    }
}
