/*
 * Shows a paged list of audio series channels, ten per request, fetched through the collection
 * view model into a recycler view. onCreateView inflates the binding, setupViews wires the adapter
 * and buttons, and onViewCreated triggers the first load. Later pages come from the adapter's
 * load-more callback, which sets the page and appends results. A retry from the error view reloads
 * from page one.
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
import com.google.firebase.analytics.FirebaseAnalytics
import noice.app.R
import noice.app.modules.dashboard.collection.viewmodel.CollectionViewModel
import noice.app.modules.podcast.model.Channel

class CollectionAudioSeriesFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {

    private val viewModel by viewModels<CollectionViewModel>()
    private lateinit var binding: CollectionAudioSeriesBinding
    private lateinit var adapter: ChannelAdapter2
    /**
     * Set in onAttach; setupViews casts it to AppCompatActivity for the back button and reads
     * resources from it, so it must be assigned before setupViews runs.
     */
    private lateinit var ctx: Context
    private var channels = arrayListOf<Channel>()
    /**
     * One-based page number sent with each request; reset to 1 for a fresh load and advanced by
     * onLoadMore.
     */
    private var page = 1

    private fun loadPage(scroll: Boolean) {
        // A non-scroll call restarts at page 1 and replaces the list; a scroll call keeps the page
        // chosen in onLoadMore and appends.
        if (!scroll) page = 1
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["limit"] = "10"
        map["entityType"] = "catalog"
        map["entitySubType"] = "audioseries"

        // Observed with the view lifecycle owner, so updates stop once the fragment's view is
        // destroyed.
        viewModel.fetchChannels(map).observe(viewLifecycleOwner) {
            // Any status other than SUCCESS, including a null resource, goes to showError with the
            // resource message.
            when (it?.status) {
                ResourceStatus.SUCCESS -> {
                    val channels = it.data
                    if (channels.isNullOrEmpty()) {
                        // An empty page while paging through loaded items only ends the loading state
                        if (this.channels.isEmpty() || !scroll) hideProgress() else {
                            adapter.setLoadingMore(false)
                            hideProgress()
                        }
                    } else {
                        if (scroll) adapter.appendItems(ArrayList(channels)) else adapter.replaceItems(
                            ArrayList(channels)
                        )
                        hideProgress()
                    }
                }
                else -> showError(it?.message)
            }
        }
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
        binding.errorView.hide()
    }

    private fun showProgress() {
        binding.errorView.hide()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showError(errorMessage: String?) {
        // Turns off the adapter's loading-more state so a failed page does not leave it loading.
        adapter.setLoadingMore(false)
        binding.progressBar.visibility = View.GONE
        binding.errorView.handleError(errorMessage, null, "Collection_Audioseries", errorMessage)
    }

    private fun setupViews() {
        binding.toolbar.setBackClick {
            (ctx as AppCompatActivity).onBackPressed()
        }
        binding.errorView.setOnReturnClick {
            binding.errorView.clearError()
            loadPage(false)
        }
        // The adapter receives the recycler, the shared channel list and this fragment as the
        // LoadMoreListener that gets onLoadMore.
        adapter = ChannelAdapter2(
            binding.audioSeriesRecycler,
            channels,
            this,
            "Collection_My_Audioseries"
        )
        binding.audioSeriesRecycler.adapter = adapter
        val spacing = ctx.resources.getDimensionPixelSize(R.dimen.dp16)
        binding.audioSeriesRecycler.addItemDecoration(SpacingItemDecoration(spacing))
        binding.errorView.setOnReturnClick {
            binding.errorView.clearError()
            loadPage(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CollectionAudioSeriesBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        binding.errorView.clearError()
        loadPage(false)
        val bundle = Bundle()
        bundle.putString("screen_name", "Collection_Audioseries")
        bundle.putString("previousScreen", "Collection_Page")
        AnalyticsTracker.logEventWithSession(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onLoadMore(lastPage: Int, totalItemsCount: Int, recyclerView: RecyclerView?) {
        // Example: with lastPage 2 the next request asks for page 3; more is fetched only when at
        // least 10 items, the page limit, are loaded, otherwise the loading state is switched off.
        page = lastPage + 1
        if (totalItemsCount > 9) loadPage(true)
        else adapter.setLoadingMore(false)
    }
}
