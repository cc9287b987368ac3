package unnamed

import androidx.fragment.app.Fragment

/** Base of the app's screens shown as fragments; subclasses use only Fragment's own members. */
abstract class BaseFragment3 : Fragment()
