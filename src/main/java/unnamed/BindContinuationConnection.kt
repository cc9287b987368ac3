/*
 * Bridges a service bind to a suspended coroutine. When the service connects, it resumes the
 * waiting continuation with the cast binder paired with this connection, then passes the binder to
 * onBinder.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Resumes the waiting coroutine with the bound binder and this connection.
class BindContinuationConnection<B : IBinder>(
    private val cont: Continuation<Pair<B, ServiceConnection>>,
    private val onBinder: (B) -> Unit,
) : ServiceConnection {
    @Suppress("UNCHECKED_CAST")
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        cont.resume(binder as B to this)
        onBinder.invoke(binder)
    }

    /**
     * Disconnection is ignored, so callers get no signal when the service goes away.
     */
    override fun onServiceDisconnected(name: ComponentName?) {

    }

}
