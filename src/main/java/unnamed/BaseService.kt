package unnamed

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Base of the app's services: unbound unless a subclass returns its own binder. */
abstract class BaseService : Service() {
    override fun onBind(intent: Intent): IBinder? = null
}
