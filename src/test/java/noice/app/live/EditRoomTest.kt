package noice.app.live

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import noice.app.R
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.host.StubBackend
import noice.app.modules.live.activity.EditRoomActivity
import noice.app.modules.live.activity.RoomSettingsActivity
import noice.app.modules.live.model.LiveRoom
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.ImageCropDialog
import java.io.File

/** The host opens the edit screen from her room's settings, renames the room and submits; the server keeps the new title. The crop screen of a picked cover survives a rotation. */
@RunWith(RobolectricTestRunner::class)
class EditRoomTest {
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun hostRenamesTheRoom() {
        val gson = Gson()
        val room = gson.fromJson("""{"id":"room-ngobrol","title":"Ngobrol Malam","description":"Open chat about this week's stories.","status":"live",
            "userId":"u-rina","type":"public","roomParticipants":[{"type":"host","user":{"id":"u-rina"}}]}""", LiveRoom::class.java)
        val settings = Robolectric.buildActivity(RoomSettingsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RoomSettingsActivity::class.java).putExtra("intent_live_room_data", room)).setup()
        settings.get().findViewById<android.view.View>(R.id.editRoom).performClick()
        val edit = Robolectric.buildActivity(EditRoomActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
        val binding = edit.get().getBinding()
        assertEquals("Ngobrol Malam", binding.textRoomName.text.toString())
        binding.textRoomName.setText("Ngobrol Pagi")
        binding.submitButton.performClick()
        waitUntil { server.data().byId("rooms", "room-ngobrol").get("title").asString == "Ngobrol Pagi" }
        waitUntil { edit.get().isFinishing && settings.get().binding.title.text == "Ngobrol Pagi" }
        endScreen(edit)
        endScreen(settings)
    }

    /** A picked cover opens the crop screen; when the screen is recreated (a rotation) the crop screen comes back from its arguments and loads the picture again. */
    @Test
    fun theCropScreenKeepsItsPictureWhenRecreated() {
        ShadowChoreographer.setPaused(true) // the loading indicator's endless animation: frames only as the clock is stepped
        val room = Gson().fromJson("""{"id":"room-ngobrol","title":"Ngobrol Malam","status":"live","userId":"u-rina","type":"public"}""", LiveRoom::class.java)
        val edit = Robolectric.buildActivity(EditRoomActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditRoomActivity::class.java).putExtra("intent_live_room_data", room)).setup()
        edit.get().getBinding().uploadImageLayout.root.performClick()
        val picker = shadowOf(edit.get()).nextStartedActivityForResult.intent
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(edit.get()).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // the picture is loaded once the crop screen (its save button) shows no loading indicator
        val save = RuntimeEnvironment.getApplication().getString(R.string.save_and_apply)
        fun pictureShown(edit: ActivityController<EditRoomActivity>) = (edit.get().supportFragmentManager.findFragmentByTag(ImageCropDialog::class.java.name) as? DialogFragment)?.view
            ?.let { findNode(it) { n -> n.shows(save) } != null && findNode(it) { n -> n.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null } == null } == true
        waitLive { pictureShown(edit) }
        // recreated from its saved state, as after a rotation
        val state = Bundle()
        edit.pause().stop().saveInstanceState(state).destroy()
        val again = Robolectric.buildActivity(EditRoomActivity::class.java, edit.intent).setup(state)
        waitLive { pictureShown(again) }
        endScreen(again)
    }
}
