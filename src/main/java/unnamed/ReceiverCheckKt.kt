package unnamed

// Intentionally does nothing.
fun Any.checkReceiver( tag: Any?, checkString: String? = null) {}
