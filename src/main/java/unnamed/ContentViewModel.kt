package unnamed

/** The AndroidX view model base, under the name the code extends it by. */
typealias ContentViewModel = androidx.lifecycle.ViewModel
