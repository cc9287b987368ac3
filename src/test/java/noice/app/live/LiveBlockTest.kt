/*
 * Tests of a host's moderation in a live room, and of the room's dialogs surviving recreation, run
 * under Robolectric against a StubBackend logged in as u-rina. openBudisOptions seeds Budi as an
 * active listener, opens the room's participants list through LiveTrigger and clicks his Compose
 * row through its semantics actions. The first two tests start from that state.
 * hostBlocksAListener blocks Budi from his options, checks the server's moderation and participant
 * records, then unblocks him from the block list. roomSheetsSurviveRecreation shows six fragment
 * dialogs and a confirmation, recreates the activity and checks each one's content again.
 * blockedListenerIsTurnedAway seeds a block, logs in as Budi and expects no seat. endScreen runs
 * after each test on the shared home controller.
 */
package noice.app.live

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.host.StubBackend
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.utils.Quadruple
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.message.LiveMessage
import unnamed.ConfirmDialog
import unnamed.LiveBlockUserItemBinding
import unnamed.LiveChatOptionDialog
import unnamed.LiveParticipantOptionDialog
import unnamed.ModerationEventListener
import unnamed.PermissionsDeniedDialog
import unnamed.RoomCreatedDialog
import unnamed.SearchCommentSheet
import unnamed.ShareDialog
import unnamed.showMicPermissionDialog
import unnamed.SendCommandLambda

/** The host blocks a listener from the participants list; the server keeps it, the block list lists him, unblock lifts it. */
@RunWith(RobolectricTestRunner::class)
class LiveBlockTest {
    /**
     * u-rina is the host of room-ngobrol, so the participants list opens with host rights.
     */
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server
    /**
     * Lazy, so the controller is built on first use in each test; blockedListenerIsTurnedAway logs
     * in as u-budi before calling setup on it.
     */
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @After
    fun stop() {
        endScreen(home)
    }

    /**
     * Takes the last moderation record for Budi in room-ngobrol, so a later "allowed" overrides an
     * earlier "blocked"; null when there is no record or no status.
     */
    private fun budisModeration() = server.data().where("moderations", "roomId", "room-ngobrol")
        .lastOrNull { it.get("participantUserId")?.asString == "u-budi" }?.get("status")?.asString

    /** The host opens her room's participants, Budi listening, and taps his row (not the menu), which opens his options. */
    private fun openBudisOptions(): HomeActivity {
        // Seeded straight into the server's data, so Budi is listed without a join of his own.
        server.data().insert("roomParticipants", JsonParser.parseString(
            """{"roomId": "room-ngobrol", "userId": "u-budi", "type": "listener", "status": "active", "isActive": true}""").asJsonObject)
        val home = this.home.setup().get()
        val root = home.window.decorView
        // Opens the participants list of room-ngobrol, as host, for an audio room.
        LiveTrigger.emitOpenAllParticipants(Quadruple("room-ngobrol", "Ngobrol Malam", "host", 0), "audio")
        // Rina's row showing means the list has loaded before it is scrolled.
        waitLive { findNode(root) { it.shows("Rina Cerita") } != null }
        // Scrolls the lazy list to index 2 so that Budi's row is composed and can be found in the
        // semantics tree.
        findNode(root) { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        waitLive { findNode(root) { it.shows("Budi Dengar") } != null }
        // Clicks the row's own node, not its "More" menu, which opens his options.
        findNode(root) { it.shows("Budi Dengar") }!!.config[SemanticsActions.OnClick].action!!.invoke()
        return home
    }

    @Test
    fun hostBlocksAListener() {
        val home = openBudisOptions()
        val root = home.window.decorView
        // his options: a full-width sheet with one "Lihat Profil"; then the menu on his row
        waitLive { (home.supportFragmentManager.findFragmentByTag(LiveParticipantOptionDialog::class.java.name) as? DialogFragment)?.dialog?.window?.attributes?.width == ViewGroup.LayoutParams.MATCH_PARENT }
        val options = home.supportFragmentManager.findFragmentByTag(LiveParticipantOptionDialog::class.java.name) as DialogFragment
        assertEquals(1, texts(options.requireView()).count { it == "Lihat Profil" })
        // dismissNow removes the sheet at once, so the lookups by the same tag below find the one
        // the menu opens, not this one.
        options.dismissNow()
        // Searches depth-first from the row's node for the first node whose content description
        // contains "More".
        fun SemanticsNode.menu(): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.ContentDescription)?.contains("More") == true) this else children.firstNotNullOfOrNull { it.menu() }
        findNode(root) { it.shows("Budi Dengar") }!!.menu()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // in her options she removes Budi with "block" ticked
        waitLive { (home.supportFragmentManager.findFragmentByTag(LiveParticipantOptionDialog::class.java.name) as? DialogFragment)?.view != null }
        // layoutRemove opens the confirmation whose checkbox and continue button are used next.
        home.supportFragmentManager.findFragmentByTag(LiveParticipantOptionDialog::class.java.name)!!.requireView().findViewById<View>(R.id.layoutRemove).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // Ticking cbxRev makes the removal a block.
        confirm.findViewById<CheckBox>(R.id.cbxRev).isChecked = true
        confirm.findViewById<View>(R.id.btnContinue).performClick()
        waitLive { budisModeration() == "blocked" }
        // The participant record is marked blocked too, not just the moderation record.
        assertEquals("blocked", server.data().where("roomParticipants", "roomId", "room-ngobrol").first { it.get("userId").asString == "u-budi" }.get("status").asString)
        // the room's block list lists him; she unblocks him there
        SendCommandLambda("room-ngobrol")()
        check("Budi Dengar" in waitForTexts(root) { "Budi Dengar" in it })
        val rows = root.findViewById<RecyclerView>(R.id.rvBlock)
        // Budi is the only blocked user, so the first row's binding holds his unblock button.
        DataBindingUtil.getBinding<LiveBlockUserItemBinding>(rows.getChildAt(0))!!.textUnblock.performClick()
        // Unblocking asks for a confirmation in an AppCompat AlertDialog first.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A new "allowed" record for Budi becomes the last one that budisModeration reads.
        waitLive { budisModeration() == "allowed" }
    }

    /** The sheets and dialogs a live room opens come back from their arguments when the screen is recreated (a rotation): a participant's options, a chat line's options, the microphone sheet, the chat input, the scheduled room's and the share dialog, and a confirmation. */
    @Test
    fun roomSheetsSurviveRecreation() {
        // The participant options sheet stays open under the dialogs added below.
        val home = openBudisOptions()
        val message = LiveMessage(userId = "u-sari", userName = "sari_siar", type = "chat", chatText = "Seru banget")
        // The chat option callbacks are no-ops; only the restored message text is checked.
        LiveChatOptionDialog.newInstance(LiveRoom("room-ngobrol"), message, "host", { _, _, _ -> }, {}).show(home.supportFragmentManager, "chatOptions")
        home.showMicPermissionDialog(true) {}
        val room = LiveRoom("room-baru").apply { title = "Cerita Minggu"; scheduledTime = "2030-01-05T12:00:00.000Z" }
        RoomCreatedDialog.newInstance(room, "Room dijadwalkan").show(home.supportFragmentManager, "created")
        ShareDialog.newInstance(room).show(home.supportFragmentManager, "share")
        ConfirmDialog.Builder().setTitle("Lepas pin").setMessage("Pesan ini tidak lagi disematkan").show(home.supportFragmentManager)
        SearchCommentSheet.newInstance(null, "Halo semua", HashMap(), null, 360, object : ModerationEventListener<String> {}).show(home.supportFragmentManager, "chatInput")
        // Reads through this.home.get() on each call, so after recreate it searches the new
        // activity, not the local home captured before it.
        fun shown(tag: String) = this.home.get().supportFragmentManager.findFragmentByTag(tag)?.view
        fun confirm() = (this.home.get().supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as? ConfirmDialog)
            ?.dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        // The microphone sheet from showMicPermissionDialog is looked up under
        // PermissionsDeniedDialog's class name.
        val tags = listOf(LiveParticipantOptionDialog::class.java.name, "chatOptions", PermissionsDeniedDialog::class.java.name, "chatInput", "created", "share")
        // Everything must be showing before recreate, so a missing view afterwards points to the
        // restore.
        waitLive { tags.all { shown(it) != null } && confirm() != null }
        // recreate destroys and rebuilds the activity, and its fragments are restored from their
        // saved state and arguments.
        this.home.recreate()
        waitLive { tags.all { shown(it) != null } && confirm() != null }
        assertEquals(1, texts(shown(tags[0])!!).count { it == "Lihat Profil" })
        assertEquals("Seru banget", shown("chatOptions")!!.findViewById<TextView>(R.id.tvMessage).text.toString())
        // The first two texts of the created dialog are the room's title and then the dialog's
        // message.
        assertEquals(listOf("Cerita Minggu", "Room dijadwalkan"), texts(shown("created")!!).take(2))
        assertEquals("Cerita Minggu", texts(shown("share")!!).first())
        assertEquals("Pesan ini tidak lagi disematkan", confirm())
        assertEquals("Halo semua", shown("chatInput")!!.findViewById<TextView>(R.id.editTextComment).text.toString())
    }

    /** The blocked listener joins again: the server doesn't seat him and the room's page tells him he is blocked. */
    @Test
    fun blockedListenerIsTurnedAway() {
        // Keeps the endless animation from driving frames on its own; frames advance only when the
        // clock is stepped.
        ShadowChoreographer.setPaused(true) // the room page's endless animation: frames only as the clock is stepped
        server.data().insert("moderations", JsonParser.parseString(
            """{"roomId": "room-ngobrol", "participantUserId": "u-budi", "status": "blocked"}""").asJsonObject)
        // Per the comment, only a verified user can join, so the join reaches the server's block
        // check.
        server.data().byId("users", "u-budi").addProperty("isVerified", true) // only a verified user joins
        logIn(server, "u-budi")
        val home = this.home.setup().get()
        // Opens the room's page directly, without a join trigger.
        HomeActivity.addFragmentFromActivity(home, RoomDetailsFragment.newInstance("room-ngobrol", null, false, null), "RoomDetailsFragment")
        val root = home.window.decorView
        waitLive { findNode(root) { it.shows("Gabung Sekarang") } != null }
        tapShown(root, "Gabung Sekarang")
        waitLive { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtDesc)?.text?.startsWith("Kamu diblokir") == true }
        // The server holds no participant record for Budi, so he was never seated.
        assertNull(server.data().where("roomParticipants", "roomId", "room-ngobrol").firstOrNull { it.get("userId").asString == "u-budi" })
    }
}
