/*
 * Suspends until LiveStreamService is bound. The connection is handed to onConnection before
 * bindService, so the caller holds it for unbinding. BIND_AUTO_CREATE creates the service if it is
 * not running. The resumed binder pair is discarded.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import kotlin.coroutines.suspendCoroutine
import noice.app.modules.live.stream.core.LiveStreamService

suspend fun Context.bindServiceCoroutine(
    onBinder: (LiveStreamService.LocalBinder) -> Unit,
    onConnection: (ServiceConnection) -> Unit,
) {
    suspendCoroutine<Pair<LiveStreamService.LocalBinder, ServiceConnection>> {
        BindContinuationConnection(it, onBinder).also { connection ->
            onConnection.invoke(connection)
            this.bindService(
                Intent(this, LiveStreamService::class.java),
                connection,
                Context.BIND_AUTO_CREATE,
            )
        }
    }
}
