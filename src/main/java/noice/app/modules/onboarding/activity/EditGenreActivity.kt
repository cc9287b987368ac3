/*
 * Lets the user pick genres and saves them as preferences. onCreate takes any preselected genres
 * from the intent, then observes the full genre list (requested with "weight") into allGenres and,
 * only when the intent gave none, the saved genre preferences into selectedGenres. Whichever of
 * the two arrives second calls markSelectedGenres, so the flags are right in either order. Genre
 * events on the EventBus keep selectedGenres current, and the next button saves once at least
 * three are chosen.
 */
package noice.app.modules.onboarding.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import android.widget.Toast
import androidx.activity.viewModels
import noice.app.R
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.UserPreferenceRequest
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.utils.SafeFlexboxLayoutManager
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.EditGenreBaseActivity
import unnamed.EditGenreBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import noice.app.modules.onboarding.adapter.GenreAdapter
import unnamed.PlayerAnalytics
import unnamed.ResourceStatus

class EditGenreActivity : EditGenreBaseActivity() {

    private lateinit var binding: EditGenreBinding
    private lateinit var adapter: GenreAdapter
    /**
     * All genres on screen. The adapter is built over this same list, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private val allGenres = arrayListOf<Genre>()
    /**
     * Chosen genres, in the order they were added. This is also the order of ids sent on save. Set
     * from the intent, or filled by fetchGenres and by Genre events.
     */
    private var selectedGenres = arrayListOf<Genre>()

    companion object Launcher {
        // The list goes into the intent only when it is non-empty, so an empty list has the same
        // effect as no argument: onCreate then fetches the saved preferences.
        fun start(ctx: Context, genreList: ArrayList<Genre> = arrayListOf()) {
            ctx.apply {
                startActivity(
                    Intent(
                        this,
                        EditGenreActivity::class.java
                    ).apply {
                        if (genreList.isNotEmpty()) {
                            putParcelableArrayListExtra("GENRE_LIST", genreList)
                        }
                    }
                )
            }
        }
    }

    private val viewModel: UserProfileViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditGenreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before the observers start, so no Genre event is missed. Unregistered in
        // onDestroy.
        EventBus.getDefault().register(this)
        // Must run before the isEmpty check below, which decides from the intent's contents
        // whether saved preferences are fetched.
        readGenresFromIntent()

        setupBackButton()
        setupRecyclerView()
        binding.errorView.replaceCustomView()
        observeGenres()
        if (selectedGenres.isEmpty()) {
            fetchGenres()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Runs on the main thread for each posted Genre. The genre is looked up in allGenres by
     * equality, and if it is not found the event is ignored. Otherwise its row is redrawn. The
     * genre is removed from selectedGenres if it is present and no longer isSelected, or added if
     * it is absent and isSelected. Any other combination leaves the list unchanged, so a genre is
     * never added twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGenreSelect(event: Genre) {
        val index = allGenres.indexOf(event)
        if (index != -1) {
            adapter.notifyItemChanged(index)
            if(selectedGenres.contains(event)) { // Remove already selected
                if(!event.isSelected) {
                    selectedGenres.remove(event)
                }
            }
            else { // add if new to list only if selected
                if(event.isSelected) selectedGenres.add(event)
            }
        }
    }

    /**
     * Matches by id because selected genres from the intent or from the preferences call are
     * separate objects from those in allGenres. It only sets flags to true and never clears one,
     * then redraws the whole list.
     */
    private fun markSelectedGenres() {
        selectedGenres.forEach {
            allGenres.find { genre -> genre.id == it.id }?.isSelected = true
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the ids of the selected genres, using an empty string for a null id. These are the
     * entity ids sent on save.
     */
    private fun getGenreTitles(): List<String> = selectedGenres.map { it.id ?: "" }

    private fun fetchGenres() {
        // Only a successful, non-empty result replaces selectedGenres; an empty or failed result
        // leaves it as it is. The flags are applied here only if allGenres has already loaded;
        // otherwise observeGenres applies them.
        viewModel.profileUseCase.getSelectedPreferenceSource()
            .fetchPreferences("genre", null).observe(this) { response ->
                if (response.status == ResourceStatus.SUCCESS) {
                    response.data?.data?.let {genres ->
                        if(genres.isNotEmpty()) {
                            selectedGenres.clear()
                            selectedGenres.addAll(genres)
                            if(allGenres.isNotEmpty()){
                                markSelectedGenres()
                            }
                        }
                    }
                }
            }
    }

    private fun readGenresFromIntent() {
        val args = intent?.extras
        // A missing extra gives a new empty list, which makes onCreate call fetchGenres.
        selectedGenres = args?.getParcelableArrayList("GENRE_LIST") ?: arrayListOf()
    }

    private fun setupBackButton() {
        binding.toolbar.setBackClick {
            onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = SafeFlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }

        binding.recyclerView.layoutManager = layoutManager

        adapter = GenreAdapter(allGenres, 1)
        binding.recyclerView.adapter = adapter

        // At least three genres must be chosen before saving
        binding.nextButton.setOnClickListener {
            // Counts of 0, 1 and 2 each show a snackbar saying how many more to choose; for
            // example, with 2 chosen the user is asked for one more. Any count of 3 or more saves.
            when (selectedGenres.size) {
                0 -> {
                    AppUtils.instance.showTopSnackbar(
                        binding.root,
                        getString(R.string.choose_the_topic_you_want_to_listen_to_first),
                    )
                }

                1 -> {
                    AppUtils.instance.showTopSnackbar(
                        binding.root,
                        getString(R.string.choose_two_more_topic),
                    )
                }

                2 -> {
                    AppUtils.instance.showTopSnackbar(
                        binding.root,
                        getString(R.string.choose_one_more_topic),
                    )
                }

                else -> {
                    val selectedTitles = getGenreTitles()
                    binding.errorView.replaceCustomView()
                    saveGenrePreferences(selectedTitles)
                }
            }
        }
    }

    /**
     * On success with data, allGenres is refilled and the error view hidden. Success with empty
     * data, or any other status, passes the response message to the error view.
     */
    private fun observeGenres()=
        viewModel.profileUseCase.getGenreSource()
            .fetchGenres("weight")
            .observe(this) { response ->
                when (response.status) {
                    ResourceStatus.SUCCESS -> {
                        if (!response.data.isNullOrEmpty()) {
                            allGenres.clear()
                            allGenres.addAll(response.data)

                            if (selectedGenres.isNotEmpty()) {
                                markSelectedGenres()
                            } else {
                                adapter.notifyDataSetChanged()
                            }
                            binding.errorView.hide()
                        }
                        else binding.errorView.handleError(response.message)
                    }

                    else ->
                        binding.errorView.handleError(
                            errorMsg = response.message,
                            screenName = "onboarding",
                            errorMessage = response.message
                        )
                }
            }


    /**
     * On success it posts an ActionEvent with the selected genres, logs two analytics bundles of
     * genre names (empty string for a null name) and ids, then finishes. Any other status only
     * shows a toast, so the screen stays open for another try.
     */
    private fun saveGenrePreferences(selectedGenreTitles: List<String>) {
        viewModel.profileUseCase.getPreferenceSource()
            .save(
                UserPreferenceRequest(
                    entityType = "genre",
                    entityIds = selectedGenreTitles
                )
            ).observe(this) { response ->
                    when (response.status) {
                        ResourceStatus.SUCCESS -> {
                            binding.errorView.hide()
                            EventBus.getDefault().post(
                                ActionEvent(
                                    selectedGenres,
                                    197
                                )
                            )
                            // ✅ Log custom analytics event
                            val bundle = Bundle().apply {
                                putStringArrayList("genresTitle", ArrayList(selectedGenres.map {it.name ?: "" }))
                                putStringArrayList("genreSelected", selectedGenreTitles as ArrayList<String>)
                            }
                            AnalyticsTracker.logEventWithSession("genres_selected", bundle)
                            val bundleAmplitude = Bundle().apply {
                                putString("total genres selected", selectedGenres.size.toString())
                                putStringArrayList("genres selected", ArrayList(selectedGenres.map {it.name ?: "" }))
                                putStringArrayList("genre id", selectedGenreTitles as ArrayList<String>)
                            }
                            PlayerAnalytics.trackBundle("genres completed", bundleAmplitude)

                            finish()
                        }
                        else -> {
                            // Show error message
                            Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
    }
}
