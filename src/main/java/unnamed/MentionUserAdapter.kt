/*
 * Recycler adapter that shows SearchResult entries as "user" HorizontalSegmentView rows and hands
 * mCallback to each bound row. onCreateViewHolder builds a view and stores it in userView.
 * onBindViewHolder then points that stored view at the given holder before binding. Binding
 * therefore needs a prior creation, or the lateinit field throws.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.search.model.SearchResult

class MentionUserAdapter(
    recyclerView: RecyclerView,
    myclistener: BaseListAdapter.LoadMoreListener?,
    val ctx: Context,
    val list: ArrayList<SearchResult>,
    val source: String,
    val previousScreen: String,
    val mCallback: BooleanCallback<SearchResult>) :
    BaseListAdapter<Any>(recyclerView, list as ArrayList<Any>, myclistener) {

    private lateinit var userView: HorizontalSegmentView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Attaches the holder being bound to the shared view before it is filled with that
        // position's result.
        userView.viewHolder = holder as HorizontalSegmentView.ViewHolder

        // The second parameter keeps its default value
        list[position].let {
            userView.bindSearchResult(it, isGlobalSearch = true, listener = mCallback)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each new view replaces the one held in userView, so later binds go through the most
        // recently created view.
        userView=HorizontalSegmentView(ctx, "user", source, previousScreen)
        // full width in the list (the list's default row params wrap it to its narrowest)
        userView.resetLayout()
        return userView.viewHolder
    }
}
