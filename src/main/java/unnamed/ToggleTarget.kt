package unnamed

/** What a toggle drives: [onAction] runs on every toggle. */
fun interface ToggleTarget {
    fun onAction()
}
