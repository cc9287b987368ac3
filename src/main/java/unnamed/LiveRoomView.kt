/*
 * Frame layout that inflates the no-live layout into itself and handles taps on its live text.
 * When the device is connected, a tap emits a leave event. Otherwise, users allowed to create
 * rooms open the room-creation screen and analytics are logged; everyone else gets a login dialog.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity
import noice.app.utils.PrefUtils

class LiveRoomView(context: Context) : FrameLayout(context) {

    /**
     * Saved so the click handler can build its intent and unwrap the activity from it.
     */
    private lateinit var ctx: Context

    lateinit var viewHolder: NoLiveViewHolder

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        this.ctx = context

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.no_live_view, this)

        viewHolder = NoLiveViewHolder(this)

        // The text view is nullable, so if the layout has no txtLive view, no listener is attached
        // and taps do nothing.
        viewHolder.liveTextView?.setOnClickListener { onNoLiveClick(it) }
    }

    private fun onNoLiveClick(view: View) {

        if (ConnectionChecker.isConnected()) {
            LiveTrigger.emitLeave()
        } else {
            val isCreateRoomAllowed = PrefUtils.isCreateRoomAllowed
            if (isCreateRoomAllowed) {
                AnalyticsTracker.logSession("create_room_clicked")
                val intent = Intent(ctx, CreateRoomPlusActivity::class.java)
                intent.putExtra("SOURCE_SCREEN", "Home_No_Live")
                ctx.startActivity(intent)
                val bundle = Bundle().apply {
                    putString("screen_name", "Live_CreateRoom_Page")
                    putString("previousScreen", "Home_No_Live")
                }
                // Logged after startActivity, with Home_No_Live as the previous screen to match
                // the SOURCE_SCREEN extra.
                AnalyticsTracker.logEventWithSession("screen_view", bundle)
            } else {
                // Needs the context to unwrap to an AppCompatActivity; otherwise the cast throws
                // and no dialog appears.
                LoginDialog.show(with(AppUtils) { (ctx.unwrap() as AppCompatActivity).supportFragmentManager })
            }
        }
    }

    class NoLiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val liveTextView: TextView? = view.findViewById(R.id.txtLive)
    }
}
