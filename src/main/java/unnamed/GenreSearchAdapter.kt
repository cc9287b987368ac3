/*
 * Shows search results in a RecyclerView as genre tiles or content rows, depending on the mode
 * passed to the constructor. In mode 1, clicking a genre row logs an analytics event and posts an
 * event to open that genre page. In mode 2, SearchResult rows split into livestream and regular
 * views. Holders must be created before they are bound, because binding uses the helper views
 * stored at creation.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.search.model.SearchResult
import org.greenrobot.eventbus.EventBus

class GenreSearchAdapter(private val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Any>()
    /**
     * These hold the most recently created helper view of each kind; each bind reassigns its
     * holder, so one helper serves every row of that kind.
     */
    private lateinit var content: SearchResultView
    private lateinit var live: LiveSearchResultView
    private lateinit var genreView: GenreView

    companion object {
        const val SPAN_COUNT = 8
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // This checks the constructor mode rather than the parameter, so mode 1 always builds
            // genre views.
            this.viewType == 1 -> {
                genreView = GenreView(parent.context)
                genreView.viewHolder
            }
            viewType == 3 -> {
                live = LiveSearchResultView(parent.context, "", "Search", "Search_Page")
                live.setForSearch(2)
                live.viewHolder
            }
            else -> {
                content = SearchResultView(parent.context, "", "Search", "Search_Page")
                content.setForSearch(2)
                content.viewHolder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            viewType == 1 -> {
                genreView.viewHolder = holder as GenreView.GenreViewHolder
                genreView.setData(items[position] as Genre)
                genreView.setListener {
                    val bundle = Bundle()
                    bundle.putString("genreID", (items[position] as Genre).id)
                    bundle.putString("genreTitle", (items[position] as Genre).name)
                    AnalyticsTracker.logEventWithSession("search_click_genre", bundle)
                    EventBus.getDefault().post(OpenIndexEvent("OPEN_GENRE_PAGE", items[position] as Genre, "Search_Page"))
                }
            }
            // Non-livestream rows get SearchResultView holders from onCreateViewHolder, so they
            // match here; livestream holders fall through to the else branch.
            holder is SearchResultView.ViewHolder -> {
                content.viewHolder = holder
                content.bindResult(items[position] as SearchResult)
            }
            else -> {
                live.viewHolder = holder as LiveSearchResultView.ViewHolder
                live.bindContent(items[position] as SearchResult)
            }
        }
    }

    /**
     * Replaces all items and redraws the whole list; the unchecked cast assumes the element types
     * match the mode.
     */
    fun setItems(dataList: ArrayList<*>) {
        items.clear()
        items.addAll(dataList as ArrayList<Any>)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Mode 1 yields type 1, and any mode other than 1 or 2 also yields 1.
        return if (viewType == 1) {
            viewType
        } else {
            if (viewType == 2) {
                val searchResult = items[position] as SearchResult
                // For example, entityType "livestream" gives 3, a LiveSearchResultView row, and anything else
                // gives 4, a SearchResultView row.
                if (searchResult.entityType == "livestream") 3 else 4
            } else {
                1
            }
        }
    }
}
