/*
 * Shows a paged list of radio entries fetched through CollectionViewModel, ten per request, with
 * an error view that retries. onViewCreated builds the adapter in setupViews before the first
 * load, so the adapter exists when a response arrives. On success with data, hideList hides
 * listContainer. An empty first page calls showList to make listContainer visible. A failed
 * response turns off load-more and shows the error view. Opening the screen also logs a
 * screen_view event.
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
import noice.app.modules.radio.model.Radio

/**
 * Fragment: Collection Radio.
 */
class CollectionRadioFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {
    /**
     * Page to request next. It is reset to 1 for a fresh load and set by onLoadMore.
     */
    private var page = 1
    private var radios = ArrayList<Radio>()
    private lateinit var adapter: CollectionRadioAdapter
    private lateinit var binding: RadioBinding
    private lateinit var ctx: Context
    private val viewModel by viewModels<CollectionViewModel>()

    private fun loadRadios(isLoadMore: Boolean) {
        // A fresh load (initial or retry) always asks for page 1.
        if (!isLoadMore) page = 1

        viewModel.fetchRadios(hashMapOf<String,String>().also {
            it["page"] = page.toString()
            it["limit"] = "10"
            it["entityType"] = "catalog"
            it["entitySubType"] = "radio"
        }).observe(viewLifecycleOwner, {
            when (it?.status) {
                ResourceStatus.SUCCESS -> {
                    if (!it.data.isNullOrEmpty()) {
                        // Load-more appends the rows, while a fresh load replaces them, so a retry
                        // does not duplicate them.
                        if (isLoadMore) adapter.addItems(ArrayList(it.data))
                        else adapter.replaceItems(ArrayList(it.data))
                        hideList()
                    } else {
                        // An empty load-more result with radios non-empty ends paging. Any other
                        // empty result shows listContainer.
                        if (radios.isNotEmpty() && isLoadMore) {
                            adapter.setLoadMore(false)
                            hideList()
                        } else showList()
                    }
                }
                else -> {
                    // Any status other than SUCCESS, including a null resource, is handled as an
                    // error.
                    showError(it?.message)
                }
            }
        })
    }

    private fun hideList() {
        binding.listContainer.visibility = View.GONE
        binding.errorView.hide()
    }

    private fun setupViews() {
        // Setup Toolbar.
        binding.toolbar.setBackClick { (ctx as AppCompatActivity).onBackPressed() }

        // Error View Click.
        binding.errorView.setOnReturnClick {
            binding.errorView.clear()
            loadRadios(false)
        }

        // Adapter.
        adapter = CollectionRadioAdapter(binding.radioRecycler, radios, this, "catalog")
        binding.radioRecycler.adapter = adapter
        binding.radioRecycler.addItemDecoration(SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen.dp16)))

        binding.errorView.setOnReturnClick {
            binding.errorView.clear()
            loadRadios(false)
        }
    }

    private fun showList() {
        binding.errorView.hide()
        binding.listContainer.visibility = View.VISIBLE
    }

    private fun showError(message: String?) {
        adapter.setLoadMore(false)
        binding.listContainer.visibility = View.GONE
        binding.errorView.handleError(message, screenName = "Collection_Radio", errorMessage = message)
    }

    override fun onLoadMore(loadIndex: Int, totalLoaded: Int, recycler: RecyclerView) {
        // Example: loadIndex 2 sets page to 3, even when the fetch below is skipped.
        page = loadIndex + 1
        // When totalLoaded is nine or less, paging is switched off instead of fetching.
        if (totalLoaded > 9) loadRadios(true)
        else adapter.setLoadMore(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the toolbar back click and the dimension lookup in setupViews.
        this.ctx = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RadioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Clears the error view before the first load starts.
        binding.errorView.clear()
        loadRadios(false)

        AnalyticsTracker.logEventWithSession("screen_view", Bundle().also {
            it.putString("screen_name", "Collection_Radio")
            it.putString("previousScreen", "Collection_Page")
        })
    }
}
