/*
 * Runs the search page. An empty query lists recent searches, and a non-empty one runs a debounced
 * search and lists its results. The text watcher keeps query current and either reloads recent
 * searches at once or schedules searchRunnable 300 ms later. loadRecent and runSearch both ask the
 * view model and hand the answer to show, which refills the shared results list and picks the
 * adapter by showingRecent. Each response is checked against the query when it arrives, so late
 * answers for older text are dropped. Deletions and result picks arrive as ActionEvents on
 * EventBus, received only while the view exists.
 */
package noice.app.modules.search.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.search.model.SearchEventRequest
import noice.app.modules.search.model.SearchResult
import noice.app.modules.search.viewmodel.SearchViewModel
import noice.app.rest.apiinterfaces.CDNConfigApiInterface
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.rest.apiinterfaces.SearchApiInterface
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionEvent
import unnamed.BaseFragment
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentSearchPageBinding
import unnamed.GenreSearchAdapter
import unnamed.OnBoardingApiRepository
import unnamed.ResourceStatus
import unnamed.RetrofitFactory
import unnamed.SearchRepository
import unnamed.SearchResultView

/**
 * The search page that OPEN_SEARCH_PAGE opens: with an empty query it lists the recent searches
 * (each removable, or all at once); typing searches as the text changes and lists the results.
 */
class SearchPageFragment : BaseFragment() {

    private lateinit var binding: FragmentSearchPageBinding
    /**
     * The factory builds the view model with its two repositories on first access, and viewModels
     * keeps that instance across configuration changes.
     */
    private val viewModel: SearchViewModel by viewModels {
        viewModelFactory {
            initializer {
                SearchViewModel(
                    OnBoardingApiRepository(
                        RetrofitFactory.assetsCdn(CDNConfigApiInterface::class.java),
                        RetrofitFactory.createUserService(UserApiInterface::class.java),
                        RetrofitFactory.createCatalogService(CatalogApiInterface::class.java)
                    ),
                    SearchRepository(RetrofitFactory.search(SearchApiInterface::class.java))
                )
            }
        }
    }
    /**
     * ResultAdapter reads this list by position and by size, so it changes only inside show, which
     * then resets the adapter.
     */
    private val results = ArrayList<SearchResult>()
    /**
     * The trimmed input text; runSearch and the response callbacks compare against it to decide
     * whether their work is still wanted.
     */
    private var query = ""
    /**
     * Chooses the adapter in show and decides whether deleting a single entry reloads the recent
     * list.
     */
    private var showingRecent = true
    private val recentAdapter = GenreSearchAdapter(2)
    private val resultAdapter = ResultAdapter()
    /**
     * A single instance, so removeCallbacks can cancel the pending search before a new one is
     * posted.
     */
    private val searchRunnable = Runnable { runSearch() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so handlers that observe with
        // viewLifecycleOwner run only while the view exists.
        EventBus.getDefault().register(this)
        binding.backButton.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.resultRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.clearAllButton.setOnClickListener {
            // The list reloads only on SUCCESS; after a failed clear the old entries stay shown.
            viewModel.deleteSearches(SEARCH_HISTORY).observe(viewLifecycleOwner) {
                if (it?.status == ResourceStatus.SUCCESS) loadRecent()
            }
        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Example: typing a then b within 300 ms posts, cancels and reposts, so only one
                // search, for ab, runs. Whitespace-only text trims to empty, which cancels any
                // pending search and shows recent entries at once.
                query = s?.toString()?.trim().orEmpty()
                binding.resultRecycler.removeCallbacks(searchRunnable)
                if (query.isEmpty()) loadRecent() else binding.resultRecycler.postDelayed(searchRunnable, 300)
            }
        })
        loadRecent()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Drops a pending search so runSearch never touches the binding after the view is gone.
        binding.resultRecycler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }

    private fun loadRecent() {
        showingRecent = true
        binding.recentHeader.visibility = View.VISIBLE
        binding.errorView.hide()
        // The answer is shown only if the query is still empty when it arrives, so recent entries
        // never overwrite results for text typed in the meantime.
        viewModel.searchBlocking(hashMapOf("page" to "1", "limit" to "10")).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS && query.isEmpty()) show(it.data.orEmpty())
        }
    }

    private fun runSearch() {
        if (query.isEmpty() || !isAdded) return
        // Snapshot of the query: a response for ab that arrives after the user typed abc is
        // ignored.
        val searched = query
        showingRecent = false
        binding.recentHeader.visibility = View.GONE
        binding.errorView.showLoading()
        viewModel.search(hashMapOf("q" to searched, "page" to "1", "limit" to "20")).observe(viewLifecycleOwner) {
            if (searched != query) return@observe
            when (it?.status) {
                ResourceStatus.SUCCESS -> {
                    val found = it.data.orEmpty()
                    // An empty result still goes through show, so earlier results are cleared
                    // under the no-result message.
                    if (found.isEmpty()) {
                        binding.errorView.showError(getString(R.string.search_no_result), false)
                    } else {
                        binding.errorView.hide()
                    }
                    show(found)
                }
                // On ERROR the previous results stay in the list under the error view; statuses
                // other than SUCCESS and ERROR change nothing.
                ResourceStatus.ERROR -> binding.errorView.showError(it.message ?: getString(R.string.general_error), true)
                else -> {}
            }
        }
    }

    private fun show(list: List<SearchResult>) {
        results.clear()
        results.addAll(list.filter { !it.isLoader })
        // Setting the adapter again makes the RecyclerView rebind every row, which is how the
        // result list picks up the refilled results.
        binding.resultRecycler.adapter = if (showingRecent) recentAdapter.apply { setItems(results) } else resultAdapter
    }

    /**
     * 113: the cross on a recent search was tapped; the event carries that entry's id. 114: a
     * result was picked; it is stored as a recent search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: ActionEvent) {
        // A 114 event is logged and then stops at the next check, since only 113 goes on to a
        // delete; data of the wrong type is ignored in both cases.
        if (event.eventCode == 114) (event.data as? SearchEventRequest)?.let { viewModel.logSearchEvent(it) }
        if (event.eventCode != 113) return
        val id = event.data as? String ?: return
        // After a delete, the list reloads only while recent searches are showing.
        viewModel.deleteSearch(SEARCH_HISTORY, id).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS && showingRecent) loadRecent()
        }
    }

    private inner class ResultAdapter : RecyclerView.Adapter<SearchResultView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultView.ViewHolder =
            SearchResultView(parent.context, "search", "", "Search_Page").viewHolder

        override fun onBindViewHolder(holder: SearchResultView.ViewHolder, position: Int) {
            val view = holder.itemView as SearchResultView
            view.viewHolder = holder
            view.setForSearch(0)
            // Each row gets the current query, its own index and the size of results at bind time.
            view.bindResult(
                results[position],
                searchTerm = query,
                searchClick = true,
                index = position,
                totalReturnedItems = results.size
            )
        }

        override fun getItemCount(): Int = results.size
    }

    companion object {
        /** The history list the recent searches are kept in. */
        const val SEARCH_HISTORY = "selectedSearchTerm"
    }
}
