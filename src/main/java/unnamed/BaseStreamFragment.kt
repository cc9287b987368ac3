package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Base of the app's screens shown as fragments; subclasses use only Fragment's own members; their view models come from AppViewModelFactory. */
abstract class BaseStreamFragment : Fragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = AppViewModelFactory
}
