package unnamed

/** A lifecycle observer (androidx LifecycleObserver). */
typealias b16 = androidx.lifecycle.LifecycleObserver
