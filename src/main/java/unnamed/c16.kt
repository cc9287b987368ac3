package unnamed

/** A lifecycle owner (androidx LifecycleOwner). */
typealias c16 = androidx.lifecycle.LifecycleOwner
