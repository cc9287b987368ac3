package unnamed

/** The AndroidX view model base (the DI graph's view-model map holds these). */
typealias yzb = androidx.lifecycle.ViewModel
