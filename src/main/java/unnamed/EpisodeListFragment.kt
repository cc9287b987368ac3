/*
 * Shows one catalog's episodes in a scrolling list that requests PAGE_SIZE items at a time from
 * the view model as the user nears the end. The list's settings come from the Bundle written by
 * newInstance and are read in onCreate. onViewCreated connects the adapter to the contents list
 * and starts the first load. The scroll listener then calls loadPage until a short page marks the
 * end. The page, loading and lastPage fields keep requests from overlapping and move the query
 * forward only after a response returns items.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import noice.app.model.ExtraData
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.viewmodel.EpisodeListViewModel

/**
 * The episodes of one catalog, one season or all ("Semua"), newest or oldest first ("Terbaru" or
 * "Terdahulu"), loaded a page at a time as the list scrolls. Opened from the audio-book, series
 * and episode pages ("view all") and as a season tab of the channel's episode pager.
 */
class EpisodeListFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so loadPage and its observer may run only once the view exists.
     */
    private lateinit var binding: FragmentEpisodeListBinding
    private lateinit var ctx: Context
    private val viewModel: EpisodeListViewModel by viewModels()

    /**
     * These settings keep their defaults when the fragment has no arguments; onCreate overwrites
     * them from the Bundle.
     */
    private var pageSource = ""
    private var filter = FILTER_NEWEST
    private var catalog: Channel? = null
    private var seasonNumber = 0
    private var isAll = true
    private var extraData: ExtraData? = null

    /**
     * The adapter holds this same list, so items are appended here and the adapter is told which
     * range was inserted instead of being given a new list.
     */
    private val contents = ArrayList<Content>()
    private var adapter: ContentAdapter? = null
    /**
     * One-based number of the next page to request; it advances only when a response returns
     * items.
     */
    private var page = 1
    /**
     * True while a request is in flight, so scrolling cannot start a second one.
     */
    private var loading = false
    /**
     * Set once a successful response is shorter than PAGE_SIZE; the scroll listener stops loading
     * after that.
     */
    private var lastPage = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            pageSource = args.getString(PAGE_SOURCE, "")
            // callers pass the sort filter here; anything else keeps the newest-first default
            filter = args.getString(FILTER).takeIf { it == FILTER_OLDEST || it == FILTER_NEWEST } ?: FILTER_NEWEST
            seasonNumber = args.getInt(SEASON_NUMBER)
            isAll = args.getBoolean(IS_ALL, true)
            // The helper picks the typed or the deprecated getter by API level.
            catalog = parcelable(args, CATALOG)
            extraData = parcelable(args, EXTRA_DATA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEpisodeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = catalog?.title ?: ""
        adapter = ContentAdapter(contents, null, pageSource, catalog, extraData, pageSource)
        val layoutManager = LinearLayoutManager(ctx)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loading starts when the last visible index is within two of the end; with 10
                // items, that is when index 8 becomes visible.
                if (!loading && !lastPage && layoutManager.findLastVisibleItemPosition() >= contents.size - 2) loadPage()
            }
        })
        loadPage()
    }

    /** The current filter and season, page by page; a short page is the last one. */
    private fun loadPage() {
        // Without a catalog id nothing is requested, and the flags and progress bar stay as they
        // were.
        val catalogId = catalog?.id ?: return
        loading = true
        binding.progressBar.visibility = View.VISIBLE
        val params = hashMapOf(
            "page" to page.toString(),
            "limit" to PAGE_SIZE.toString(),
            "sort" to if (filter == FILTER_OLDEST) "ASC" else "DESC",
            "orderBy" to "published_at"
        )
        // The season is sent only for a season tab with a positive season number; otherwise every
        // season is returned.
        if (!isAll && seasonNumber > 0) params["season"] = seasonNumber.toString()
        viewModel.getChannel(catalogId, params).observe(viewLifecycleOwner) { resource ->
            if (resource?.status == ResourceStatus.LOADING) return@observe
            loading = false
            binding.progressBar.visibility = View.GONE
            // A failed or data-less response counts as an empty page.
            val loaded = if (resource?.status == ResourceStatus.SUCCESS) resource.data?.data?.contents.orEmpty() else emptyList()
            // For example, a success with 7 items ends paging. An error leaves lastPage false and
            // page unchanged, so the next scroll retries the same page.
            lastPage = resource?.status == ResourceStatus.SUCCESS && loaded.size < PAGE_SIZE
            if (loaded.isNotEmpty()) {
                val start = contents.size
                // Items already in the list are dropped. With 10 items held and 10 loaded, of
                // which 2 are duplicates, the range notified starts at 10 and has 8 items.
                contents.addAll(loaded.filter { it !in contents })
                adapter?.notifyItemRangeInserted(start, contents.size - start)
                page++
            }
            // The empty text shows only when nothing has been loaded, and it carries the server
            // message only on ERROR.
            binding.emptyText.visibility = if (contents.isEmpty()) View.VISIBLE else View.GONE
            binding.emptyText.text = resource?.message.takeIf { resource?.status == ResourceStatus.ERROR } ?: ""
        }
    }

    /**
     * On API 33 and later the typed getter is used; earlier versions cast the result, giving null
     * if the stored value has another type.
     */
    private inline fun <reified T : Parcelable> parcelable(args: Bundle, key: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getParcelable(key, T::class.java)
        else @Suppress("DEPRECATION") (args.getParcelable<Parcelable>(key) as? T)

    companion object {
        private const val PAGE_SOURCE = "PAGE_SOURCE"
        private const val FILTER = "FILTER"
        private const val CATALOG = "CATALOG"
        private const val SEASON_NUMBER = "SEASON_NUMBER"
        private const val IS_ALL = "IS_ALL"
        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val FILTER_NEWEST = "Terbaru"
        private const val FILTER_OLDEST = "Terdahulu"
        private const val PAGE_SIZE = 10

        fun newInstance(
            pageSource: String,
            filter: String,
            catalog: Channel?,
            seasonNumber: Int = 0,
            isAll: Boolean = true,
            extraData: ExtraData? = null
        ): EpisodeListFragment = EpisodeListFragment().apply {
            // The keys must match those read in onCreate; any filter other than the two known
            // values falls back to newest-first there.
            arguments = Bundle().apply {
                putString(PAGE_SOURCE, pageSource)
                putString(FILTER, filter)
                putParcelable(CATALOG, catalog)
                putInt(SEASON_NUMBER, seasonNumber)
                putBoolean(IS_ALL, isAll)
                putParcelable(EXTRA_DATA, extraData)
            }
        }
    }
}
