/*
 * Builds a HomeContent clip from JSON that embeds the server's ep-cerita-1 record, opens
 * ClipMenuActivity with it and checks two menu actions. Queue starts MediaService, which the test
 * then runs itself until the episode is in QueueManager's queue. Report starts ReportActivity with
 * the clip's id. QueueManager is used without an instance, so its queue is still there after the
 * test ends, and @After resets it.
 */
package noice.app.clips

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import noice.app.R
import noice.app.host.StubBackend
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.clips.activities.ClipMenuActivity
import noice.app.modules.dashboard.model.HomeContent
import noice.app.player.service.MediaService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.QueueManager

/** From a clip's menu a signed-in user queues the clip's episode and reports the clip. */
@RunWith(RobolectricTestRunner::class)
class ClipMenuTest {
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @After fun stop() = QueueManager.resetQueue()

    @Test
    fun queueAndReportFromClipMenu() {
        val clipJson = JsonObject().apply {
            addProperty("id", "clip-1"); addProperty("title", "Klip cerita")
            // The stored episode's full JSON becomes the clip's content, so Gson maps a complete
            // episode into the HomeContent.
            add("content", server.data().byId("contents", "ep-cerita-1"))
        }
        val clip = Gson().fromJson(clipJson, HomeContent::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), ClipMenuActivity::class.java).putExtra("intent_clip_data", clip)
        val menu = Robolectric.buildActivity(ClipMenuActivity::class.java, intent).setup().get()

        menu.findViewById<View>(R.id.queueButton).performClick()
        // Robolectric only records a started service without running it, so the test reads the
        // recorded intent and builds the service from it.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(MediaService::class.java.name, started.component?.className)
        // create() followed by startCommand(0, 1) hands the recorded intent to the service; the
        // idle on the next line runs its main-thread work before the queue is checked.
        val service = Robolectric.buildService(MediaService::class.java, started).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(QueueManager.getQueue().any { it.id == "ep-cerita-1" })
        service.onDestroy()

        menu.findViewById<View>(R.id.reportButton).performClick()
        // nextStartedActivity removes the recorded intent from the queue; ReportActivity itself is
        // not launched.
        val report = shadowOf(menu).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component?.className)
        assertEquals("clip-1", report.getStringExtra("ENTITY_ID"))
    }
}
