/*
 * Collects many one-value events behind a single interface. Every method has an empty default
 * body, so an implementer overrides only the events it needs, and a call to any other event does
 * nothing.
 */
package unnamed

/**
 * A callback of one value of type T. Each screen overrides the one event it listens for; the
 * others do nothing.
 */
interface BooleanCallback<T> {
    fun onEvent(value: T, id: Int) {}
    fun onAction(result: T, requestCode: Int) {}
    fun onResult(data: T) {}
    /**
     * A separate overload from the one-argument onResult; overriding one of them leaves the other
     * empty.
     */
    fun onResult(data: T, code: Int) {}
    fun onClick(data: T) {}
    fun onItemClick(data: T) {}
    fun onItemClick(data: T, position: Int) {}
    fun onItemSelected(data: T) {}
    fun onItemAction(data: T, code: Int) {}
    fun onActionResult(data: T, action: Int) {}
    fun onResponseRaw(response: T, tag: Int) {}
    fun onDeleted(deleted: T) {}
    fun onBlockConfirmed(confirmed: T, blockStatus: Int) {}
    fun onConfirm(data: T) {}
    fun onDemote(data: T, which: Int) {}
    fun onEndRoomRequested(data: T) {}
    fun onBooleanResult(data: T) {}
    fun onFilterChanged(data: T) {}
    fun onUserSelected(data: T) {}
    fun onUserTap(item: T, position: Int) {}
    /**
     * Adds the mention map and the mention entries to the tapped item and its position.
     */
    fun onUserTapWithMentions(item: T, position: Int, mentions: HashMap<String, noice.app.modules.podcast.model.MentionUser>, mentionEntries: ArrayList<MentionEntry>) {}
    fun onLoadingChanged(data: T) {}
    fun onPermissionResult(accepted: T) {}
    fun logResult(loaded: T) {}
    fun onClickAction(data: T, type: Int) {}
    fun onSuccess(response: T) {}
}
