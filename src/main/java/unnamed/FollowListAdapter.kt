/*
 * A paged list of follow entries on BaseListAdapter. An entry whose id is "guest_view" is drawn as
 * a guest view, and every other entry as a user row. getViewType picks the type,
 * onCreateItemViewHolder builds the matching view, and onBindItemViewHolder fills it.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.model.user.User
import noice.app.modules.follow.FollowUser
import java.util.ArrayList

class FollowListAdapter(recyclerView: RecyclerView, listener: BaseListAdapter.LoadMoreListener?, list: ArrayList<FollowUser?>) : BaseListAdapter<FollowUser?>(recyclerView, list, listener) {
    /**
     * Every guest row is bound with this same value.
     */
    var guestPosition = 0

    override fun getViewType(position: Int): Int {
        val item = items[position]
        return if (item?.id == "guest_view") TYPE_GUEST else TYPE_ITEM
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        if (viewHolder is FollowUserView.ViewHolder) {
            val userView = viewHolder.itemView as FollowUserView
            userView.viewHolder = viewHolder
            val user = items[pos]
            if (user != null) {
                userView.setData(user)
            }
        } else if (viewHolder is GuestView.ViewHolder) {
            (viewHolder.itemView as GuestView).viewHolder = viewHolder
            (viewHolder.itemView as GuestView).setData(guestPosition)
        }
    }

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_GUEST) {
            GuestView(viewGroup.context).viewHolder
        } else {
            FollowUserView(viewGroup.context).viewHolder
        }
    }

    fun findFollowUser(user: User): FollowUser? {
        // Returns the first entry whose user equals the given one, or null if there is none. Null
        // entries never match.
        return items.firstOrNull { it?.user == user }
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_GUEST = 2
    }
}
