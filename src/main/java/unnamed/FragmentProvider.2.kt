package unnamed

import androidx.fragment.app.Fragment

/**
 * Fragment provider class of viewModel by viewModels
 */
class FragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {

    /**
     * Always returns the same fragment given at construction.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
