package unnamed

/** Receives an activity result. */
typealias ActivityOutcomeListener<O> = androidx.activity.result.ActivityResultCallback<O>
