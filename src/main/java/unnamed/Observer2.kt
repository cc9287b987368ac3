package unnamed

/** A LiveData observer. */
typealias Observer2<T> = androidx.lifecycle.Observer<T>
