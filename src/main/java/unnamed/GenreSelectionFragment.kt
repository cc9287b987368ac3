/*
 * Runs the genre step of onboarding: it loads genres from the activity-scoped view model, shows
 * them in a wrapping grid, and tracks which ones the user picks. Taps do not come through the
 * adapter's click callbacks; they arrive as Genre events on the default EventBus. The genres list
 * is the same instance the adapter renders, so every change to it must be followed by a notify
 * call. The continue button needs at least three picks. It then saves them, posts an ActionEvent,
 * logs analytics and hands the picks back to the view model.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import noice.app.R
import noice.app.modules.onboarding.adapter.GenreAdapter
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.UserPreferenceRequest
import noice.app.modules.onboarding.viewmodel.NewOnBoardingViewModel
import noice.app.utils.SafeFlexboxLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GenreSelectionFragment : Fragment() {

    /**
     * Scoped to the host activity, so step changes and postSuccess reach the other onboarding
     * screens that share it.
     */
    private val viewModel: NewOnBoardingViewModel by activityViewModels()
    private lateinit var binding: ChooseGenreBinding
    private lateinit var ctx: Context
    private val selectedGenres = arrayListOf<Genre>()
    /**
     * Passed by reference to GenreAdapter, so clearing or refilling it changes what the adapter
     * shows.
     */
    private val genres = arrayListOf<Genre>()
    private var genreAdapter: GenreAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChooseGenreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeGenres()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so events can arrive after
        // onDestroyView. By then genres is empty, so onGenreSelect finds nothing and ignores them.
        EventBus.getDefault().register(this)
    }

    private fun observeGenres() {
        binding.errorView.showLoading()
        // Bound to the view lifecycle, so updates stop when the view is destroyed. The recycler is
        // set up first in setupListeners, so genreAdapter is not null when data lands.
        viewModel.fetchGenres("weight").observe(viewLifecycleOwner) {
            binding.errorView.hide()
            if (it?.status == ResourceStatus.SUCCESS) {
                if (!it.data.isNullOrEmpty()) {
                    genres.clear()
                    genres.addAll(it.data)
                    // Fresh objects replace the list, so earlier picks are re-marked by id.
                    // updateSelectedFlags already notifies, and the early return avoids a second
                    // refresh.
                    if (selectedGenres.isNotEmpty()) {
                        updateSelectedFlags()
                        return@observe
                    }
                    genreAdapter?.notifyDataSetChanged()
                } else {
                    // A successful response with no genres is treated as an error.
                    binding.errorView.handleError(it.message)
                }
            } else {
                binding.errorView.handleError(
                    it.message,
                    screenName = "onboarding",
                    errorMessage = it.message
                )
            }
        }
    }

    private fun updateSelectedFlags() {
        // Matches by id because the selected objects may not be the same instances as the new
        // ones. It only sets flags to true.
        selectedGenres.forEach { genre ->
            genres.find { it.id == genre.id }?.isSelected = true
        }
        genreAdapter?.notifyDataSetChanged()
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Returning to this screen therefore fetches again and starts with no picks.
        genres.clear()
        selectedGenres.clear()
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGenreSelect(genre: Genre) {
        // The handler does not flip isSelected; it only syncs selectedGenres with it. Not selected
        // with the flag true adds the genre, selected with the flag false removes it, and any
        // other state changes nothing, so there are no duplicates.
        val position = genres.indexOf(genre)
        if (position != -1) {
            genreAdapter?.notifyItemChanged(position)
            // Update selection state
            if (selectedGenres.contains(genre)) {
                if (!genre.isSelected) selectedGenres.remove(genre)
            } else {
                if (genre.isSelected) selectedGenres.add(genre)
            }
        }
    }

    private fun setupListeners() {
        val tracker = AnalyticsTracker2.getInstance()
        tracker.put("source", "Entertainment_Selection_Page")
        tracker.logEvent("onboarding page opened")
        setupRecycler()
        binding.skipButton.setOnClickListener {
            // Skipping moves to step 1 without saving anything.
            viewModel.setCurrentStep(1)
        }
        binding.continueBtn.setOnClickListener {
            // 0 picks gives the first prompt, 1 gives "two more", 2 gives "one more", and 3 or
            // more submits.
            when {
                selectedGenres.isEmpty() -> AppUtils.showSnackbar(
                    binding,
                    getString(R.string.choose_the_topic_you_want_to_listen_to_first)
                )

                selectedGenres.size == 1 -> AppUtils.showSnackbar(
                    binding,
                    getString(R.string.choose_two_more_topic)
                )

                selectedGenres.size == 2 -> AppUtils.showSnackbar(
                    binding,
                    getString(R.string.choose_one_more_topic)
                )

                else -> {
                    submitGenres()
                }
            }
        }
    }

    private fun setupRecycler() {
        val flexboxLayoutManager: FlexboxLayoutManager = SafeFlexboxLayoutManager(ctx)
        // Row direction with wrapping lays chips left to right and wraps them onto new lines.
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        binding.genreRecyclerView.layoutManager = flexboxLayoutManager
        genreAdapter = GenreAdapter(genres, 1)
        binding.genreRecyclerView.adapter = genreAdapter
    }

    private fun submitGenres() {
        binding.errorView.showLoading()
        // Missing ids become empty strings, so the list keeps one entry per selected genre.
        val genreIds = selectedGenres.map { it.id.orEmpty() }
        val request = UserPreferenceRequest(
            "genre",
            genreIds
        )
        // Each successful continue tap starts a new save and observation.
        viewModel.savePreferences(request).observe(viewLifecycleOwner) { resourse ->
            if (resourse.status == ResourceStatus.SUCCESS) {
                binding.errorView.hide()
                // Subscribers receive the same selectedGenres list together with the code 197.
                EventBus.getDefault().post(ActionEvent(selectedGenres, 197))
                val genresTitle = selectedGenres.map { it.name.orEmpty() }
                val titles = ArrayList(genresTitle)

                AnalyticsTracker.logEventWithSession(
                    "genres_selected",
                    Bundle().apply {
                        putStringArrayList("genresTitle", titles)
                        putStringArrayList("genreSelected", ArrayList(genreIds))
                    })

                PlayerAnalytics.trackBundle("genres completed", Bundle().apply {
                    putString("total genres selected", selectedGenres.size.toString())
                    putStringArrayList("genres selected", titles)
                    putStringArrayList("genre id", genreIds as ArrayList<String>)
                })

                // Hands the selection to the view model once the analytics have been logged.
                viewModel.postSuccess(selectedGenres)

            } else {
                // On failure the selection is kept, so the user can tap continue again.
                binding.errorView.hide()
                Toast.makeText(
                    ctx,
                    resourse.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the shared view model.
         */
        fun createInstance() = GenreSelectionFragment()
    }
}
