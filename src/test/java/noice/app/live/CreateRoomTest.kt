package noice.app.live

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.tapText
import noice.app.host.StubBackend
import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity
import noice.app.modules.live.feature.createroom.CreateRoomPlusEvent
import noice.app.modules.live.feature.createroom.CreateRoomPlusState
import noice.app.modules.live.feature.createroom.CreateRoomPlusViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LiveLihatSemuaNewFragment

/** J38: a host names a room, schedules it and creates it; the server stores it upcoming and the live page lists it. */
@RunWith(RobolectricTestRunner::class)
class CreateRoomTest {
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun hostSchedulesARoom() {
        val create = Robolectric.buildActivity(CreateRoomPlusActivity::class.java).setup()
        val activity = create.get()
        val root = activity.window.decorView
        runSomeTasks()
        val field = findNode(root) { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Cerita Minggu"))
        // the screen offers no control that opens the schedule chooser: the schedule goes to its view model
        ViewModelProvider(activity)[CreateRoomPlusViewModel::class.java].onEvent(
            CreateRoomPlusEvent.SaveSchedule(CreateRoomPlusState.ScheduleLive(index = 1, date = "2030-01-05", time = "12:0:00")))
        runSomeTasks()
        tapText(root, activity.getString(R.string.schedule_later))
        waitUntil { server.data().where("rooms", "title", "Cerita Minggu").isNotEmpty() }
        val room = server.data().where("rooms", "title", "Cerita Minggu")[0]
        assertEquals("upcoming", room.get("status").asString)
        assertTrue(room.get("scheduledTime").asString, room.get("scheduledTime").asString.startsWith("2030-01-05"))
        waitUntil { activity.isFinishing }
        endScreen(create)

        // the live page lists it among the upcoming rooms
        val list = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        list.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LiveLihatSemuaNewFragment.newInstance("Home_Jelajah")).commitNow()
        val segments = list.findViewById<RecyclerView>(R.id.podcastRecycler)
        waitUntil { (segments.adapter?.itemCount ?: 0) > 1 }
        segments.scrollToPosition(1)
        val shown = waitForTexts(list.window.decorView) { "Cerita Minggu" in it }
        assertTrue(shown.toString(), "Cerita Minggu" in shown)
    }
}
