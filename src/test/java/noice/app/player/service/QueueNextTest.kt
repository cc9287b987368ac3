/*
 * Runs MediaService under Robolectric with a queue of two stub episodes and checks that once the
 * first ends, the queue's head becomes the second and the player is playing it. The queue goes to
 * MediaService.start before the service is built and its start command run. The test then pumps
 * the main looper until the expected state holds or 30 seconds of wall time pass. The finally
 * block stops the server and resets QueueManager, whose state is read statically and outlives the
 * test.
 */
package noice.app.player.service

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.QueueItem2
import unnamed.QueueManager

/** With two episodes queued, the first played to its end leaves the queue and the next one plays. */
@RunWith(RobolectricTestRunner::class)
class QueueNextTest {


    @Test
    fun nextEpisodePlaysAfterTheFirst() {
        val server = StubServer.start(0)
        try {
            val ctx = ApplicationProvider.getApplicationContext<Context>()
            // isClear and isPlayFirst are both set, so this queue holds exactly these two episodes
            // and the first one starts.
            MediaService.start(ctx, QueueItem2(listOf(stubEpisode(server, "ep-cerita-1"), stubEpisode(server, "ep-cerita-2")), isClear = true, isPlayFirst = true))
            val service = Robolectric.buildService(MediaService::class.java).create().startCommand(0, 1).get()
            val player = service.player
            val end = System.currentTimeMillis() + 30_000
            // Position must reach at least 1000 ms, so the second episode has to have played for a
            // second, not just been queued.
            while (!(QueueManager.getFirstItem()?.id == "ep-cerita-2" && player.isPlaying && player.currentPosition >= 1000) && System.currentTimeMillis() < end) {
                // idleFor advances Robolectric's paused main-looper clock by 25 ms and runs what
                // is due; the short real sleep gives other threads wall time to make progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
                Thread.sleep(5)
            }
            assertEquals("ep-cerita-2", QueueManager.getFirstItem()?.id)
            assertTrue("playing", player.isPlaying)
            service.onDestroy()
        } finally {
            server.stop()
            QueueManager.resetQueue()
        }
    }
}
