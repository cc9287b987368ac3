/*
 * Tests, under Robolectric against a StubBackend logged in as u-rina, that the host's end of her
 * live room reaches the server and the app. The first test builds the room from JSON and starts
 * its stream through the application component's live room manager, so she is in the room. It then
 * opens RoomSettingsActivity with that room, taps end, confirms the dialog and reads the room's
 * status from the server's data. The second joins through the home screen and sends the edit and
 * the end as her app would. It then expects the new title in the manager's view state and
 * LiveRoomSummaryActivity started.
 */
package noice.app.live

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.google.gson.Gson
import noice.app.BaseApplication
import noice.app.R
import noice.app.host.deviceOnline
import noice.app.host.StubBackend
import noice.app.model.ExoNotificationData
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.activity.LiveRoomSummaryActivity
import noice.app.modules.live.activity.RoomSettingsActivity
import noice.app.modules.live.model.LiveRoom
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ApplicationComponent
import unnamed.LiveStreamManager

/** The host, in her live room, ends it from the room settings; the server marks the room ended. */
@RunWith(RobolectricTestRunner::class)
class EndRoomTest {
    /**
     * The rule's user, u-rina, is the same id as the room's userId and its host participant, so
     * the logged-in user is the room's host.
     */
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun hostEndsTheRoom() {
        val gson = Gson()
        // The settings screen gets this parsed object, with status "live" and u-rina as host,
        // through its intent below.
        val room = gson.fromJson("""{"id":"room-ngobrol","title":"Ngobrol Malam","status":"live","userId":"u-rina",
            "roomParticipants":[{"type":"host","user":{"id":"u-rina"}}]}""", LiveRoom::class.java)
        // she is in the room: the stream the details screen starts on join
        val manager = (BaseApplication.getInstance().generatedComponent() as ApplicationComponent).liveRoomManagerProvider.get()
        // Every callback method is empty: the test needs only the stream running, not its
        // notification events.
        manager.startStream(RuntimeEnvironment.getApplication(), room, null, object : LiveStreamManager.Callback {
            override fun onEdited(data: ExoNotificationData?) {}
            override fun onDismiss() {}
            override fun onRetry() {}
            override fun onNotificationData(data: ExoNotificationData) {}
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomSettingsActivity::class.java)
            .putExtra("intent_live_room_data", room)
        // setup() runs create, start and resume, so the view holding R.id.endRoom exists before
        // the click.
        val activity = Robolectric.buildActivity(RoomSettingsActivity::class.java, intent).setup().get()
        deviceOnline(activity)
        activity.findViewById<android.view.View>(R.id.endRoom).performClick()
        // Either an AppCompat or a framework AlertDialog is accepted, and the when below clicks
        // the positive button of whichever shows; a dialog of any other type matches neither
        // branch, so nothing is clicked.
        waitUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog || ShadowDialog.getLatestDialog() is AlertDialog }
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The status changes on the server after the confirm click, so the wait comes before the
        // assertion.
        waitUntil { server.data().byId("rooms", "room-ngobrol").get("status").asString == "ended" }
        assertEquals("ended", server.data().byId("rooms", "room-ngobrol").get("status").asString)
        // Stops the stream this test started through the manager.
        manager.endStream()
    }

    /** In her room, her sheet's title follows her edit (the room's channel metadata), and her end of the room opens its summary. */
    @Test
    fun hostSeesHerEditAndTheSummary() {
        // Only built here; joinRoom and leaveRoom drive this same controller.
        val home = Robolectric.buildActivity(HomeActivity::class.java)
        // The finally block runs leaveRoom and logOut even when a wait or an assertion fails.
        try {
            // Microphone permission is granted before she joins her room.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val manager = joinRoom(server, home, "u-rina").manager
            // what her room settings send (Ubah Room, then Akhiri Room)
            assertEquals(200, sendAs(server, "u-rina", "PUT", "live-api/v2/room/room-ngobrol", """{"title": "Ngobrol Larut"}"""))
            // The title reaches the app and is checked in the manager's view state, not on the
            // server.
            waitLive { manager.viewState.roomTitle.get() == "Ngobrol Larut" }
            assertEquals(200, sendAs(server, "u-rina", "PUT", "live-api/v2/room/room-ngobrol", """{"status": "ended"}"""))
            serviceStops(manager)
            // peekNextStartedActivity looks at the next started activity without taking it off the
            // queue.
            waitLive { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == LiveRoomSummaryActivity::class.java.name }
        } finally {
            leaveRoom(home)
            logOut()
        }
    }
}
