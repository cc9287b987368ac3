package unnamed

/** A Play services asynchronous result. */
typealias Task<T> = com.google.android.gms.tasks.Task<T>
