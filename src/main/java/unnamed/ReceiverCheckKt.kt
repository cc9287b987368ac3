package unnamed

// Intentionally does nothing.
fun Any.checkReceiver(receiver: Any?, tag: Any?, checkString: String? = null) {}
