package unnamed

import androidx.fragment.app.DialogFragment

/** Base of the app's plain dialogs. */
abstract class BaseDialogFragment : DialogFragment()
