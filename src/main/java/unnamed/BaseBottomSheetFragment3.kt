package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.lifecycle.ViewModelProvider

/** Base of the app's bottom sheets; subclasses use only BottomSheetDialogFragment's own members; their view models come from AppViewModelFactory. */
abstract class BaseBottomSheetFragment3 : BottomSheetDialogFragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = AppViewModelFactory
}
