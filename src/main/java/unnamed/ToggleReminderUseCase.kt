package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.apiinterfaces.LiveApiInterface
import noice.app.utils.PrefUtils

/**
 * Turns a live room's reminder on (no reminder yet) or off (reminder set); [onLoading] brackets
 * the call, [onReminder] gets the new opt-in state when the server accepted it.
 */
class ToggleReminderUseCase(private val liveApi: LiveApiInterface) {
    fun setReminder(room: LiveRoom, scope: CoroutineScope, onLoading: (Boolean) -> Unit, onReminder: (Boolean) -> Unit) {
        val roomId = room.id ?: return
        val optIn = room.meta?.getReminderOptIn() != true
        scope.launch {
            onLoading(true)
            try {
                val response = if (optIn) {
                    liveApi.setReminder(PrefUtils.getBearerToken(), roomId)
                } else {
                    liveApi.removeReminder(PrefUtils.getBearerToken(), roomId, PrefUtils.getUserId().orEmpty())
                }
                if (response.isSuccessful) onReminder(optIn)
            } catch (e: Exception) {
                // a failed call leaves the reminder as it was
            } finally {
                onLoading(false)
            }
        }
    }

    /**
     * Like [setReminder], but first reports the state being asked for ([onOptimistic]) so a list
     * can show it at once; [onResult] gets the opt-in state the server accepted.
     */
    fun toggle(room: LiveRoom, scope: CoroutineScope, onOptimistic: (Boolean) -> Unit, onResult: (Boolean) -> Unit) {
        val optIn = room.meta?.getReminderOptIn() != true
        onOptimistic(optIn)
        var accepted = false
        setReminder(room, scope, onLoading = { loading -> if (!loading && !accepted) onResult(!optIn) }, onReminder = {
            accepted = true
            onResult(it)
        })
    }
}
