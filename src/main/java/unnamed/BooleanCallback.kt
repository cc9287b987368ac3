package unnamed

/**
 * A callback of one value of type T. Each screen overrides the one event it listens for; the
 * others do nothing.
 */
interface BooleanCallback<T> {
    fun onEvent(value: T, id: Int) {}
    fun onAction(result: T, requestCode: Int) {}
    fun onResult(data: T) {}
    fun onClick(data: T) {}
    fun onItemClick(data: T, position: Int) {}
    fun onItemSelected(data: T) {}
    fun onResponseRaw(response: T, tag: Int) {}
    fun onDeleted(deleted: T) {}
    fun onBlockConfirmed(confirmed: T, blockStatus: Int) {}
    fun logResult(loaded: T) {}
    fun onClickAction(data: T, type: Int) {}
}
