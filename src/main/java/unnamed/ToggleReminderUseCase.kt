package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.apiinterfaces.LiveApiInterface
import noice.app.utils.PrefUtils

/**
 * Turns a live room's reminder on (no reminder yet) or off (reminder set); [onLoading] brackets
 * the call, then [onReminder] gets the new opt-in state when the server accepted it, or
 * [onFailed] runs when it did not.
 */
class ToggleReminderUseCase(private val liveApi: LiveApiInterface) {
    fun setReminder(room: LiveRoom, scope: CoroutineScope, onLoading: (Boolean) -> Unit, onReminder: (Boolean) -> Unit, onFailed: () -> Unit = {}) {
        val roomId = room.id ?: return
        val optIn = room.meta?.getReminderOptIn() != true
        scope.launch {
            onLoading(true)
            val accepted = try {
                val response = if (optIn) {
                    liveApi.setReminder(PrefUtils.getBearerToken(), roomId)
                } else {
                    liveApi.removeReminder(PrefUtils.getBearerToken(), roomId, PrefUtils.getUserId().orEmpty())
                }
                response.isSuccessful
            } catch (e: Exception) {
                false // a failed call leaves the reminder as it was
            } finally {
                onLoading(false)
            }
            if (accepted) onReminder(optIn) else onFailed()
        }
    }

    /**
     * Like [setReminder], but first reports the state being asked for ([onOptimistic]) so a list
     * can show it at once; [onResult] gets the opt-in state the server accepted.
     */
    fun toggle(room: LiveRoom, scope: CoroutineScope, onOptimistic: (Boolean) -> Unit, onResult: (Boolean) -> Unit) {
        val optIn = room.meta?.getReminderOptIn() != true
        onOptimistic(optIn)
        setReminder(room, scope, onLoading = {}, onReminder = onResult, onFailed = { onResult(!optIn) })
    }
}
