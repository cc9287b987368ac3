package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import noice.app.R
import noice.app.modules.onboarding.viewmodel.NewOnBoardingViewModel

/**
 * The first onboarding page: the motivation picked is the reason the success data carries, and
 * posting it moves the pager on to the genre choice. "genre" is the one journey the code knows.
 */
class MotivationSelectionFragment : Fragment(R.layout.fragment_onboarding_motivation) {

    private val viewModel: NewOnBoardingViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.motivationGenre).setOnClickListener {
            viewModel.selectedIndex = 0
            viewModel.postSuccessWithoutGenres()
        }
    }
}
