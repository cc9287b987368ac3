package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.moengage.core.internal.lifecycle.GlobalApplicationLifecycleObserver
import com.moengage.core.internal.push.PushManager
import java.util.Collections
import java.util.LinkedHashSet

/**
 * Tracks app foreground and background transitions, registers lifecycle observers once and runs
 * the per-transition work on a background executor.
 */
internal object LifecycleManager {

    private var lifecycleObserver: GlobalApplicationLifecycleObserver? = null

    private var activityObserver: ActivityObserver? = null

    /**
     * Insertion-ordered and synchronized so listeners can be added from any thread while a
     * background notification is running.
     */
    private val listeners = Collections.synchronizedSet(LinkedHashSet<AppLifecycleListener>())

    private val lock = Any()

    private val foregroundLock = Any()

    /**
     * The state is re-checked under foregroundLock because the app may have returned to the
     * foreground before this queued task ran; a stale background event is then dropped.
     */
    private fun onAppBackgroundTask(context: Context) {
        synchronized(foregroundLock) {
            if (AppForegroundState.isForeground()) {
                // Application is already in the foreground state
                // No need to process background event.
                return
            }

            Logger.print(message = AppBackgroundTaskStart)

            SessionManager.onAppBackground(context)

            notifyListeners(context = context)

            Logger.print(message = AppBackgroundTaskEnd)
        }
    }

    private fun onAppForegroundTask(context: Context) {
        synchronized(foregroundLock) {
            // Mirror of the background check: if the app went to background before this task ran,
            // the foreground work is skipped.
            if (AppForegroundState.isForeground().not()) {
                // Application is already in the background state
                // No need to process foreground event.
                return
            }

            Logger.print(message = AppForegroundTaskStart)

            SessionManager.onAppForeground(context)

            // These steps run in this fixed order on every accepted foreground event; moving one
            // changes what the later modules see.
            PushManager.h(context)

            ActivityCallbacks.onAppForeground(context)

            PushManager.a(context)

            InAppModule.onAppForeground(context)

            LocationModule.onAppForeground(context)

            AppForegroundModule.onAppForeground(context)

            Logger.print(message = AppForegroundTaskEnd)
        }
    }

    fun addObserverOnMainThread() = addObserver()

    /**
     * Adds the listener to the list of app lifecycle callbacks.
     *
     * Use this method to register a listener.
     * @see [AppLifecycleListener] interface for callback info.
     */
    fun addListener(listener: AppLifecycleListener) {
        listeners.add(listener)
    }

    private fun addObserver() {
        try {
            Logger.print(message = AddObserverMessage)
            // Nothing to add until registerForApplicationLifecycle has created the observer.
            val observer = lifecycleObserver ?: return

            // ProcessLifecycleOwner observers are added from the main thread, which is why callers
            // post here when off it.
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        } catch (t: Throwable) {
            Logger.print(1, t, AddObserverFailure)
        }
    }

    /**
     * Notify all the [AppLifecycleListener]s to notify the application is in background.
     * @param context The context to use
     */
    private fun notifyListeners(context: Context) {
        try {
            // take snapshot and perform iteration
            val listeners = listeners.toHashSet()

            listeners.forEach { listener ->
                try {
                    listener.onAppBackground(context = context)
                } catch (t: Throwable) {
                    Logger.print(1, t, NotifyListenerFailure)
                }
            }
        } catch (t: Throwable) {
            Logger.print(1, t, NotifyListenersFailure)
        }
    }

    /**
     * This callback is observed once the activity is created.
     */
    fun onActivityCreated(activity: Activity) {
        ActivityCallbacks.onActivityCreated(activity)
    }

    /**
     * This callback is observed once the activity is started.
     */
    fun onActivityStarted(activity: Activity) {
        ActivityCallbacks.onActivityStarted(activity)
    }

    /**
     * This callback is observed once the activity is resumed.
     */
    fun onActivityResumed(activity: Activity) {
        ActivityCallbacks.onActivityResumed(activity)
    }

    /**
     * This callback is observed once the activity is paused.
     */
    fun onActivityPaused(activity: Activity) {
        ActivityCallbacks.onActivityPaused(activity)
    }

    /**
     * Callback invoked once the application goes in background state
     *
     * @param context The context to use
     */
    fun onAppBackground(context: Context) {
        Logger.print(message = AppBackgroundMessage)
        // The flag is set at once on the calling thread so a queued task can see a newer
        // transition and skip itself.
        AppForegroundState.setForeground(false)

        TaskRunner.getExecutor().execute {
            onAppBackgroundTask(context)
        }
    }

    /**
     * Callback invoked once the application goes in foreground state
     *
     * @param context The context to use
     */
    fun onAppForeground(context: Context) {
        try {
            Logger.print(message = AppForegroundMessage)
            // Set before the task is queued, so a background task still pending will see this and
            // return early.
            AppForegroundState.setForeground(true)

            TaskRunner.getExecutor().execute { onAppForegroundTask(context) }
        } catch (t: Throwable) {
            Logger.print(1, t, AppForegroundFailure)
        }
    }

    /**
     * Registers the activity lifecycle callbacks on the application.
     *
     * @param application The application to which the callbacks are attached.
     */
    private fun registerActivityLifecycleObserver(
        application: Application
    ) {
        try {
            Logger.print(message = RegisterActivityCallbacksStart)

            // Fast path without the lock; the second check inside the lock stops two threads from
            // both registering.
            if (activityObserver != null) {
                return
            }

            synchronized(lock) {
                if (activityObserver == null) {
                    val observer = ActivityObserver()
                    activityObserver = observer
                    // Registered at most once for the process, since activityObserver stays
                    // non-null afterwards.
                    application.registerActivityLifecycleCallbacks(observer)
                }
            }
        } catch (t: Throwable) {
            Logger.print(1, t, RegisterActivityCallbacksFailure)
        }
    }

    /**
     * Registers the observer for the application lifecycle events.
     * @param context context to use
     */
    private fun registerForApplicationLifecycle(context: Context) {
        try {
            Logger.print(message = RegisterAppLifecycleStart)

            if (lifecycleObserver != null) {
                return
            }

            // Double-checked so only one GlobalApplicationLifecycleObserver is ever created and
            // added.
            synchronized(lock) {
                if (lifecycleObserver != null) {
                    return
                }

                lifecycleObserver = GlobalApplicationLifecycleObserver(context)

                // Off the main thread, the add is posted to the main looper instead of run inline.
                if (MainThreadUtils.isMainThread()) {
                    addObserver()
                } else {
                    Handler(Looper.getMainLooper()).post {
                        addObserverOnMainThread()
                    }
                }
            }
        } catch (t: Throwable) {
            Logger.print(1, t, RegisterAppLifecycleFailure)
        }
    }

    /**
     * Registers the observers for the application components like [Activity] and
     * lifecycle events like [ProcessLifecycleOwner].
     * @param application The application to which the callbacks are attached.
     */
    fun registerObservers(application: Application) = synchronized(lock) {
        Logger.print(message = RegisterObserversStart)

        val applicationContext = application.applicationContext
        registerForApplicationLifecycle(applicationContext)
        registerActivityLifecycleObserver(application)
    }
}
