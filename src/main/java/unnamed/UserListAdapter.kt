/*
 * Shows a list of users as rows by wrapping each user in a user-type SearchResult and letting
 * HorizontalSegmentView bind it as a search row. Each created holder comes from a fresh
 * HorizontalSegmentView kept in userView. Binding points that view at the holder being bound
 * before filling it.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.model.user.User
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.search.model.SearchResult
import org.greenrobot.eventbus.EventBus

/**
 * The creators row of the catalog and episode pages: one user per row (image, @username, display
 * name). A tap tells [listener] (onItemClick) and opens that user's page.
 */
class UserListAdapter(
    private val users: ArrayList<User>,
    private val viewType: String,
    private val listener: BooleanCallback<User>?,
    private val pageSource: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the segment view created last; onBindViewHolder relies on onCreateViewHolder having
     * run at least once before it.
     */
    private lateinit var userView: HorizontalSegmentView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        userView = HorizontalSegmentView(parent.context, "user", this.viewType, pageSource)
        userView.adjustLayout()
        return userView.viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        userView.viewHolder = holder as HorizontalSegmentView.ViewHolder
        val user = users[position]
        // Only id, type and user are filled in; the other slots are null or false.
        val row = SearchResult(user.id, "user", null, null, user, null, null, null, false)
        userView.bindSearchResult(row, isGlobalSearch = true, listener = object : BooleanCallback<SearchResult> {
            override fun onItemClick(data: SearchResult) {
                listener?.onItemClick(user)
                // Posted after the listener call, so the user page opens whether or not a listener
                // was given.
                EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE", user.id, pageSource))
            }
        })
    }

    override fun getItemCount(): Int = users.size
}
