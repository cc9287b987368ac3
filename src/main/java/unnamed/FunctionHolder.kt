package unnamed

/** Kotlin's marker for a SAM wrapper around a function (equality by the wrapped function). */
typealias FunctionHolder = kotlin.jvm.internal.FunctionAdapter
