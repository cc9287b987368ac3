/*
 * Drives the live-room creation screens against the stub back end as host u-rina. One flow covers
 * naming, scheduling, creating and listing a room, and the other tests check a speaker row's
 * layout and the video preview's result. Compose nodes are reached through their semantics actions
 * and texts (findNode, tapText). Material date and time pickers are reached through the fragment
 * manager. Each test ends the screens it built with endScreen, so nothing stays open for the next
 * one.
 */
package noice.app.live

import android.app.Activity
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.core.view.children
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.coins.tapText
import noice.app.host.StubBackend
import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import noice.app.modules.live.activity.PreviewVideoRoomActivity
import noice.app.modules.live.feature.createroom.CreateRoomPlusViewModel
import noice.app.modules.live.model.RoomParticipant
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.LiveLihatSemuaNewFragment
import unnamed.SpeakerItem

/** A host names a room (a random title first), schedules it in the schedule sheet and creates it; the server stores it upcoming and the live page lists it. A video room's preview returns ready. */
@RunWith(RobolectricTestRunner::class)
class CreateRoomTest {
    /**
     * Logs u-rina in before each test and out after it; the stub server lives for one test only.
     */
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun hostSchedulesARoom() {
        val create = Robolectric.buildActivity(CreateRoomPlusActivity::class.java).setup()
        val activity = create.get()
        val root = activity.window.decorView
        runSomeTasks()
        // The title field is the first node with a SetText action, and its action later sets the
        // title without typing.
        val field = findNode(root) { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        // a random title for the signed-in host, her own session kept
        val token = PrefUtils.accessToken
        // Tapping the control labelled with this character asks the server for a random title; the
        // view model's roomName is filled when the answer arrives.
        tapText(root, "\u21C4")
        waitUntil { ViewModelProvider(activity)[CreateRoomPlusViewModel::class.java].state.value.roomName.isNotEmpty() }
        val random = ViewModelProvider(activity)[CreateRoomPlusViewModel::class.java].state.value.roomName
        // The random title must be one of the stub's roomTitles entries.
        assertTrue(random, server.data().where("roomTitles", "title", random).isNotEmpty())
        // Fetching a title must leave the host's own token and her logged-in state untouched.
        assertEquals(token, PrefUtils.accessToken)
        assertFalse(PrefUtils.isGuest())
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Cerita Minggu"))
        // the schedule sheet: later, a date typed in the date picker, its time, saved
        tapText(root, activity.getString(R.string.sekarang))
        tapText(root, activity.getString(R.string.schedule_later))
        tapText(root, activity.getString(R.string.tanggal_))
        val date = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        // The header toggle switches the picker to text input so a date can be typed; "05/05/2030"
        // reads the same with day or month first, and it becomes a scheduledTime starting
        // "2030-05-05".
        date.requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
        runSomeTasks()
        date.requireView().findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date).editText!!.setText("05/05/2030")
        date.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        runSomeTasks()
        tapText(root, activity.getString(R.string.o_clock))
        val time = activity.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
        // Hour and minute are set on the picker directly, then confirmed with its OK button.
        time.hour = 12
        time.minute = 0
        time.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        runSomeTasks()
        tapText(root, activity.getString(R.string.save_changes))
        runSomeTasks()
        // After the sheet is saved, this second tap on the schedule-later text submits the room;
        // the next line waits for the server to store it.
        tapText(root, activity.getString(R.string.schedule_later))
        waitUntil { server.data().where("rooms", "title", "Cerita Minggu").isNotEmpty() }
        val room = server.data().where("rooms", "title", "Cerita Minggu")[0]
        assertEquals("upcoming", room.get("status").asString)
        assertTrue(room.get("scheduledTime").asString, room.get("scheduledTime").asString.startsWith("2030-05-05"))
        // Creating the room finishes the screen; it is ended before the list screen is built.
        waitUntil { activity.isFinishing }
        endScreen(create)

        // the live page lists it among the upcoming rooms
        val list = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its RecyclerView can be looked up on the
        // next line.
        list.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LiveLihatSemuaNewFragment.newInstance("Home_Jelajah")).commitNow()
        val segments = list.findViewById<RecyclerView>(R.id.podcastRecycler)
        // More than one item is needed so that position 1 exists to scroll to and bind.
        waitUntil { (segments.adapter?.itemCount ?: 0) > 1 }
        segments.scrollToPosition(1)
        val shown = waitForTexts(list.window.decorView) { "Cerita Minggu" in it }
        assertTrue(shown.toString(), "Cerita Minggu" in shown)
    }

    /** A speaker on the room's speaker grid with a long name: the name row leaves room for the role chip, which stays inside the row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun aLongSpeakerNameKeepsItsRoleChipInside() {
        val screen = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup()
        // A host participant with a very long userName, parsed the way the server's JSON would be.
        val speaker = com.google.gson.Gson().fromJson("""{"type":"host","user":{"id":"u-x","userName":"pendengar_dengan_nama_yang_panjang_sekali"}}""", RoomParticipant::class.java)
        // A 240 dp box bounds the row, so the chip must fit within that width.
        screen.get().setContent { Box(Modifier.width(240.dp)) { SpeakerItem(participant = speaker, onItemClick = {}, onBadgeClick = {}) } }
        runSomeTasks()
        // the row's own nodes (its click merges them for a reader): the chip's text
        fun composeRoot(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { composeRoot(it) }
        // Searches the unmerged tree, since the row's click merges its children into one node.
        fun find(n: SemanticsNode): SemanticsNode? = if (n.shows("Host")) n else n.children.firstNotNullOfOrNull { find(it) }
        val chip = find(composeRoot(screen.get().window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)!!
        // The chip's right edge must not pass 240 dp in pixels, e.g. 480 px at density 2.
        assertTrue(chip.positionInRoot.x + chip.size.width <= 240 * screen.get().resources.displayMetrics.density)
        endScreen(screen)
    }

    @Test
    fun videoPreviewReturnsReady() {
        val preview = Robolectric.buildActivity(PreviewVideoRoomActivity::class.java).setup()
        val activity = preview.get()
        runSomeTasks()
        // Tapping the ready text starts the countdown that ends the preview.
        tapText(activity.window.decorView, activity.getString(R.string.ready_ready_for_live))
        // the countdown runs from 3, then the preview ends ready
        waitUntil { activity.isFinishing }
        // The preview reports ready to its caller as RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        endScreen(preview)
    }
}
