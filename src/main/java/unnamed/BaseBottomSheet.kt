package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the app's bottom sheets; subclasses use only BottomSheetDialogFragment's own members. */
abstract class BaseBottomSheet : BottomSheetDialogFragment()
