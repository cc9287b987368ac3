package unnamed

/**
 * A dialog's answer: true for the positive button, false for the other. Implementers and callers
 * know the one method under several names; a method that is not overridden hands the call on to
 * the next name, so a call under any name reaches the method the implementer wrote.
 */
interface ClickCallback<T> {
    fun onClick(data: T): Unit = ModerationEventListener.ring(this) { dataClicked(data) }
    fun dataClicked(data: T): Unit = ModerationEventListener.ring(this) { onPermissionResult(data) }
    fun onPermissionResult(accepted: T): Unit = ModerationEventListener.ring(this) { onClick(accepted) }
}
