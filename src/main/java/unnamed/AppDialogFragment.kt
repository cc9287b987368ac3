package unnamed

import androidx.fragment.app.DialogFragment

/** The app's dialogs shown over a screen (the screen keeps one to dismiss it when it closes). */
open class AppDialogFragment : DialogFragment()
