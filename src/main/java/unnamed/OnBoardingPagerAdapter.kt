package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The onboarding pages in order: motivation, genre choice, then the success page with the chosen
 * genres (reaching it submits the onboarding).
 * OnBoardingActivity moves between them (swiping is off).
 */
class OnBoardingPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = PAGE_COUNT

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MotivationSelectionFragment()
        1 -> GenreSelectionFragment.createInstance()
        else -> OnBoardingSuccessFragment.create()
    }

    companion object {
        const val PAGE_COUNT = 3
    }
}
