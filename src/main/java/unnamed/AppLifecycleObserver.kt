package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/** Tells the listener when the whole app goes to the background or comes back to the foreground. */
object AppLifecycleObserver {
    interface Listener {
        fun onBackground()
        fun onForeground()
    }

    /** May be called from any thread: the observer is added on the main thread. */
    fun register(application: Application, listener: Listener) {
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = listener.onForeground()
            override fun onStop(owner: LifecycleOwner) = listener.onBackground()
        }
        val add = Runnable { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
        if (Looper.myLooper() == Looper.getMainLooper()) add.run() else Handler(Looper.getMainLooper()).post(add)
    }
}
