/*
 * Called by withResumed in startLiveService: it starts LiveStreamService for the room, then binds
 * it in a new coroutine. The binder and connection reach the caller through onBind and
 * onConnection.
 */
package unnamed

import android.content.ServiceConnection
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.stream.core.LiveStreamService

class StartServiceAction(
    private val context: AppCompatActivity,
    private val room: LiveRoom,
    private val coroutineScope: CoroutineScope,
    private val lifecycle: AppCompatActivity,
    private val onBind: (LiveStreamService.LocalBinder) -> Unit,
    private val onConnection: (ServiceConnection) -> Unit,
) : () -> Unit {
    override fun invoke() {
        LiveStreamService.newIntent(context, room).also { intent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lifecycle.startForegroundService(intent)
            } else {
                lifecycle.startService(intent)
            }
        }
        // Binding runs in its own coroutine, so invoke returns right after the start request.
        coroutineScope.launch {
            context.bindServiceCoroutine(onBind, onConnection)
        }
    }
}
