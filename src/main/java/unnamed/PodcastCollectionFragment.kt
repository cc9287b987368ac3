/*
 * Shows a paged list of podcast channels fetched through CollectionViewModel. onAttach stores the
 * context and onCreateView inflates the binding; onViewCreated then builds the adapter and loads
 * page 1. The adapter calls onLoadMore to fetch later pages, and each result either replaces or
 * extends the adapter's items. Errors switch off paging and show the error view, whose retry
 * reloads from page 1.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.dashboard.collection.viewmodel.CollectionViewModel
import noice.app.modules.podcast.model.Channel

class PodcastCollectionFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {

    private lateinit var binding: FragmentPodcastCollectionBinding
    private lateinit var adapter: ChannelAdapter
    private lateinit var ctx: Context
    private val viewModel: CollectionViewModel by viewModels()
    /**
     * Handed to ChannelAdapter at construction; loadPage reads only whether it is empty.
     */
    private var channels = arrayListOf<Channel>()
    /**
     * Page sent with the next request: reset to 1 for a fresh load, advanced by onLoadMore for the
     * next one.
     */
    private var page = 1

    private fun loadPage(loadNext: Boolean) {
        // A fresh load restarts at page 1, while a load-more keeps the page onLoadMore already
        // set.
        page = if (!loadNext) 1 else page

        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        map["limit"] = "10"
        map["entityType"] = "catalog"
        map["entitySubType"] = "podcast"

        // Each call adds a new observer to what fetchChannels returns, bound to the view's
        // lifecycle.
        viewModel.fetchChannels(map).observe(viewLifecycleOwner) {
            when (it?.status) {
                ResourceStatus.SUCCESS -> {
                    if (!it.data.isNullOrEmpty()) {
                        // A load-more appends the page; a fresh load replaces the whole list.
                        if (loadNext) adapter.addItems(ArrayList(it.data)) else adapter.setItems(ArrayList(it.data))
                        hideLoading()
                    } else {
                        // An empty page during load-more, after data was shown, means the end is
                        // reached, so paging is switched off.
                        if (channels.isNotEmpty() && loadNext) {
                            // no more channelData
                            adapter.setLoadMoreEnabled(false)
                            hideLoading()
                            return@observe
                        }
                        // On an empty first page, showList hides the error view and leaves the
                        // loading view visible.
                        showList()
                    }
                }

                else -> showError(it?.message)
            }
        }
    }

    private fun hideLoading() {
        binding.loadingView.visibility = View.GONE
        binding.errorView.hide()
    }

    private fun setupViews() {
        binding.toolbar.setBackClick {
            (ctx as AppCompatActivity).onBackPressed()
        }

        // Retry clears the error state and reloads from the first page.
        binding.errorView.setOnReturnClick {
            binding.errorView.resetError()
            loadPage(false)
        }


        // Needs both binding and ctx, so setupViews must run after onAttach and onCreateView.
        adapter = ChannelAdapter(binding.podCastRecycler, channels, this)
        binding.podCastRecycler.adapter = adapter
        val verticalSpacing = ctx.resources.getDimensionPixelSize(R.dimen.dp16)
        binding.podCastRecycler.addItemDecoration(SpacingItemDecoration(verticalSpacing))


        binding.errorView.setOnReturnClick {
            binding.errorView.resetError()
            loadPage(false)
        }

    }

    private fun showList() {
        binding.errorView.hide()
        binding.loadingView.visibility = View.VISIBLE
    }

    private fun showError(message: String?) {
        // Stops further load-more calls and swaps the loading view for the error view, passing the
        // message through even if it is null.
        adapter.setLoadMoreEnabled(false)
        binding.loadingView.visibility = View.GONE
        binding.errorView.handleError(message, screenName = "Collection_Podcast", errorMessage = message)
    }

    override fun onLoadMore(currentPage: Int, itemCount: Int, view: RecyclerView?) {
        page = currentPage + 1
        // Requests ask for 10 items, so an itemCount above 9 fetches the next page (currentPage 1
        // with 10 items loads page 2), while 9 or fewer switches paging off.
        if (itemCount > 9) {
            loadPage(true)
        } else {
            adapter.setLoadMoreEnabled(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Used by setupViews for resource lookups and, cast to AppCompatActivity, for the back
        // click.
        ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPodcastCollectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter come first, because loadPage's callbacks use the adapter.
        setupViews()
        binding.errorView.resetError()
        loadPage(false)
        AnalyticsTracker.logEventWithSession(
            "screen_view",
            Bundle().apply {
                putString("screen_name", "Collection_Podcast")
                putString("previousScreen", "Collection_Page")
            }
        )

    }
}
