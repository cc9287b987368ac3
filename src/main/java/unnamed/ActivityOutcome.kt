package unnamed

/** The result an activity started for a result hands back (result code and data intent). */
typealias ActivityOutcome = androidx.activity.result.ActivityResult
