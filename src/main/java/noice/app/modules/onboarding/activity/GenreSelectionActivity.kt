/*
 * Lets the user pick genres during onboarding, saves the picks and then opens the home screen.
 * Genres come from an intent extra or, when that list is empty, from the view model. Both paths
 * fill the one list the adapter was built on, so later changes only need notify calls. The next
 * button saves the selected ids, then marks onboarding complete, then navigates and logs
 * analytics. The activity is registered on EventBus from onCreate to onDestroy, so genre events
 * refresh single rows.
 */
package noice.app.modules.onboarding.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import noice.app.R
import unnamed.BaseActivity
import unnamed.AnalyticsTracker as AnalyticsLogger
import unnamed.CounterAnalytics
import unnamed.DetailAnalytics
import unnamed.ActivityGenreSelectionBinding
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.adapter.GenreAdapter
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.GenreAnalytics
import noice.app.modules.onboarding.models.GenreUpdateRequest
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.onboarding.models.OnBoardingComplete
import noice.app.modules.onboarding.viewmodel.OnBoardingViewModel
import unnamed.ResourceStatus
import unnamed.AppUtils
import noice.app.utils.PrefUtils
import unnamed.SpacingItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GenreSelectionActivity : BaseActivity() {

    /**
     * Same list object the adapter reads, so after setupViews it must be changed in place
     * (clear/addAll), never reassigned.
     */
    private var genres: ArrayList<Genre> = arrayListOf()
    private val viewModel by viewModels<OnBoardingViewModel>()
    private lateinit var binding: ActivityGenreSelectionBinding
    private lateinit var adapter: GenreAdapter
    private var isGuestLoginFlow = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGenreSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)

        setupHeaderButtons()
        // Must run before setupViews, because it can replace the genres reference; in the other
        // order the adapter would keep the old empty list.
        readIntentExtras()
        setupViews()

        // A list passed in by the intent skips the fetch and the loading state.
        if (genres.isNotEmpty()) {
            adapter.notifyDataSetChanged()
        } else {
            binding.errorView.showLoading()
            observeGenres()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When EditProfileActivity is not running, back starts it instead, and this activity is not
     * finished.
     */
    override fun onBackPressed() {
        if (AppUtils.isActivityRunning(this, EditProfileActivity::class.java)) {
            super.onBackPressed()
        } else {
            startActivity(Intent(this, EditProfileActivity::class.java))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGenreSelect(genre: Genre) {
        // Finds the row through Genre equality; a genre not in the list gives -1, and then nothing
        // is refreshed.
        genres.indexOf(genre).takeIf { it != -1 }?.let { idx ->
            adapter.notifyItemChanged(idx)
        }
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("GENRE_LIST")) {
            genres = intent.getParcelableArrayListExtra("GENRE_LIST") ?: arrayListOf()
        }
        if (intent.hasExtra("IS_GUEST_LOGIN_FLOW")) {
            isGuestLoginFlow = intent.getBooleanExtra("IS_GUEST_LOGIN_FLOW", false)
        }
    }

    private fun observeGenres() {
        // Each call adds another observer to whatever getGenres returns, and the retry click calls
        // it again.
        viewModel.getGenres().observe(this) { resource ->
            if (resource?.status == ResourceStatus.SUCCESS && !resource.data.isNullOrEmpty()) {
                genres.clear()
                genres.addAll(resource.data!!)
                adapter.notifyDataSetChanged()
                binding.errorView.hide()
            } else {
                // Reached on failure and also on success with null or empty data, so an empty
                // genre list shows as an error.
                binding.errorView.handleError(resource?.message, screenName = "onboarding", errorMessage = resource?.message)
            }
        }
    }

    private fun setupViews() {
        binding.errorView.setBackToHomeVisibility(View.GONE)
        adapter = GenreAdapter(genres)

        binding.errorView.setOnReturnClick {
            binding.errorView.showLoading()
            observeGenres()
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.dp8),
                2
            )
        )

        binding.nextButton.setOnClickListener {
            val selectedGenreIds = getSelectedGenreTitles()
            // With nothing selected, both the save call and the onboarding-complete call are
            // skipped.
            if (selectedGenreIds.isEmpty()) {
                navigateToHome()
                return@setOnClickListener
            } else {
                binding.errorView.showLoading()
                saveGenres(selectedGenreIds)
            }
        }
    }

    private fun getSelectedGenreTitles(): List<String> {
        // A selected genre with a null id is sent as an empty string, so the request still has one
        // entry per selected genre.
        return genres.filter { it.isSelected }.map { it.id ?: "" }
    }

    private fun saveGenres(genreIds: List<String>) {
        // Success chains into completeOnboarding. A failure that has a message shows it in a toast
        // and hides the loading view.
        viewModel.updateGenres(GenreUpdateRequest(genreIds)).observe(this) { resource ->
            if (resource?.status == ResourceStatus.SUCCESS) {
                completeOnboarding()
            } else if (!resource?.message.isNullOrEmpty()) {
                Toast.makeText(this, resource?.message, Toast.LENGTH_LONG).show()
                binding.errorView.hide()
            }
        }
    }

    private fun completeOnboarding() {
        // The result status is ignored, so navigation and analytics happen whatever the server
        // returns.
        viewModel.completeOnBoarding(OnBoardingComplete(true)).observe(this) { _ ->
            navigateToHome()

            val selectedGenreList = genres.filter { it.isSelected }.map {
                GenreAnalytics(
                    genreTitle = it.name ?: "",
                    genreID = it.id ?: ""
                )
            }

            AnalyticsLogger.logEventWithSession("genres_selected", Bundle().apply {
                putStringArrayList("genresTitle", ArrayList(selectedGenreList.map { it.genreTitle ?: "" }))
                putStringArrayList("genreSelected", ArrayList(selectedGenreList.map { it.genreID }))
            })

            // The count is sent as text, so three selected genres give "3". This event also gets
            // ids, while the next one gets only titles and the count.
            CounterAnalytics.trackParam(
                "genres completed", Bundle().apply {
                    putString("total genres selected", selectedGenreList.size.toString())
                    putStringArrayList("genres selected", ArrayList(selectedGenreList.map { it.genreTitle ?: ""}))
                    putStringArrayList("genre id", ArrayList(selectedGenreList.map { it.genreID }))
                }
            )

            DetailAnalytics.trackBundleEvent(
                this, "genres completed", Bundle().apply {
                    putString("total genres selected", selectedGenreList.size.toString())
                    putStringArrayList("genres selected", ArrayList(selectedGenreList.map { it.genreTitle ?: "" }))
                }
            )

            binding.errorView.hide()
        }
    }

    private fun navigateToHome() {
        // Runs on every exit to home, including the skip button and an empty selection.
        PrefUtils.updateOnBoard(onBoardNewValueInput = 0)
        val intent = Intent(this@GenreSelectionActivity, HomeActivity::class.java)
        // In the guest flow, home opens over the current stack after a login-change event;
        // otherwise the task is cleared so back cannot return to onboarding.
        if (isGuestLoginFlow) {
            EventBus.getDefault().post(LoginChangeEvent())
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        CounterAnalytics.trackEvent("onboarding completed", "", null)

        DetailAnalytics.trackEventWithProperty(this@GenreSelectionActivity, "onboarding completed", "", null)

        startActivity(intent)
    }

    private fun setupHeaderButtons() {
        // Skip leaves without saving any selection or marking onboarding complete.
        binding.header.setSkipButtonClick {
            navigateToHome()
        }
        binding.header.setBackClick { onBackPressed() }
    }
}
