package unnamed

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

/** Base of the app's plain dialogs. */
abstract class BaseDialogFragment : DialogFragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = AppViewModelFactory
}
