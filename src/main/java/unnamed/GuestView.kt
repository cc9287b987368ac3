package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import noice.app.R

/**
 * The row a follow list shows to a guest in place of the rest of the list: a message and a
 * login button, which opens the login sheet of the hosting activity.
 */
class GuestView(context: Context) : FrameLayout(context) {
    var viewHolder: ViewHolder
    private var position: Int = 0

    init {
        inflate(context, R.layout.item_follow_guest, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewHolder = ViewHolder(this)
    }

    /** [position] is where the guest row sits in the list. */
    fun setData(position: Int) {
        this.position = position
        viewHolder.loginButton.setOnClickListener {
            (AppUtils.unwrapActivity(context) as? LoginGateActivity)?.showLoginDialog(
                extra = "follow_list",
                data = LoginDialogProvider.getLoginDialogData("login-on-follow-artist")
            )
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val message: TextView = view.findViewById(R.id.guestMessage)
        val loginButton: MaterialButton = view.findViewById(R.id.guestLoginButton)
    }
}
