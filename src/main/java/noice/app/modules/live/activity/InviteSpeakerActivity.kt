/*
 * Hosts the room's participant list in a screen of its own. It reads the room, with its mode, from
 * the intent that newIntent builds, and closes at once if the room has no id. Otherwise it puts
 * AllParticipantsFragment into a container made in code.
 */
package noice.app.modules.live.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.view.View
import noice.app.modules.live.model.LiveRoom
import unnamed.AllParticipantsFragment
import unnamed.BaseActivity

/**
 * Lets the host pick listeners to invite on stage: the room's participant list (mode and source
 * as given by the caller) in its own screen.
 */
class InviteSpeakerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is created in code, so it gets a generated id for the fragment transaction
        // to target.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val room: LiveRoom? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(EXTRA_ROOM, LiveRoom::class.java)
        else @Suppress("DEPRECATION") intent.getParcelableExtra(EXTRA_ROOM)
        // This returns early on a missing room or a null or empty id, which is what makes the !!
        // below hold.
        if (room?.id.isNullOrEmpty()) {
            finish()
            return
        }
        // After a recreation the fragment manager restores the fragment it already had, so a
        // second copy is not added. The mode falls back to "host" when the intent has none.
        if (savedInstanceState == null) {
            val fragment = AllParticipantsFragment.newInstance(
                room!!.id!!,
                room.title.orEmpty(),
                intent.getStringExtra(EXTRA_MODE) ?: "host",
                0,
                room.contentType,
            )
            supportFragmentManager.beginTransaction().replace(container.id, fragment, AllParticipantsFragment::class.java.simpleName).commit()
        }
    }

    companion object {
        private const val EXTRA_ROOM = "intent_live_room_data"
        private const val EXTRA_MODE = "mode"
        private const val EXTRA_SOURCE = "SOURCE_SCREEN"

        fun newIntent(context: Context, liveRoom: LiveRoom, mode: String, source: String): Intent =
            Intent(context, InviteSpeakerActivity::class.java)
                .putExtra(EXTRA_ROOM, liveRoom)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_SOURCE, source)
    }
}
