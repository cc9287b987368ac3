/*
 * Shows a success screen for genre selection. It observes success data from a view model scoped to
 * the activity, copies any non-empty genre list, and fills the title, subtitle and pill views.
 * Each binding also sends several analytics events.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.OnBoardingSuccessData
import noice.app.modules.onboarding.viewmodel.NewOnBoardingViewModel

class OnBoardingSuccessFragment : Fragment() {

    companion object {
        fun create(): OnBoardingSuccessFragment {
            return OnBoardingSuccessFragment()
        }
    }

    private lateinit var binding: GenreSuccessBinding
    /**
     * Scoped to the hosting activity, so data set by other fragments of the same activity reaches
     * this observer.
     */
    private val viewModel: NewOnBoardingViewModel by activityViewModels()
    private var genreList = arrayListOf<Genre>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = GenreSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    fun setGenreList(data: OnBoardingSuccessData) {
        // Copies only the list, not the Genre objects, so the isSelected changes in bindGenrePills
        // reach the objects that data holds.
        genreList = ArrayList(data.genreList)
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner so the observer stops before the binding's view is destroyed.
        viewModel.getSuccessData().observe(viewLifecycleOwner) { data ->
            if (data != null && data.genreList.isNotEmpty()) {
                // Each qualifying emission rebinds the view and fires the analytics again.
                setGenreList(data)
                bindSuccessView()
            }
        }
    }

    private fun trackPageOpened() {
        AnalyticsTracker2.getInstance().apply {
            put("source", "Entertainment selection success page")
            track("onboarding page opened")
        }
    }

    fun bindSuccessView() {
        binding.title.text = getString(R.string.find_enter_success_title)
        binding.subtitle.text = getString(R.string.find_enter_success_subtitle)
        bindGenrePills()
        trackPageOpened()
        val params = JSONObject()
        params.put("motivation selected", "genre")

        BaseApplication.getAmplitudeExperimentClient().logEvent("motivation_selected", "genre")

        PlayerAnalytics.trackWithReferrer(params)
    }

    // Shows the first three genres and a pill counting the remaining ones.
    fun bindGenrePills() {
        if (genreList.isEmpty()) return
        // With five genres this gives "+2 Lainnya"; with exactly three it gives "+0 Lainnya", but
        // that pill is hidden below.
        val moreText = "+" + (genreList.size - 3) + " Lainnya"
        // A placeholder Genre that only carries the count text for morePill.
        val genre = Genre("")
        genre.name = moreText

        // Expects at least three genres here, since the first three are read by index.
        genreList[0].isSelected = false
        genreList[1].isSelected = false
        genreList[2].isSelected = false

        binding.pill1.setData(genreList[0])
        binding.pill2.setData(genreList[1])
        binding.pill3.setData(genreList[2])

        binding.morePill.setData(genre)
        binding.morePill.visibility = if (genreList.size > 3) View.VISIBLE else View.GONE
    }

}
