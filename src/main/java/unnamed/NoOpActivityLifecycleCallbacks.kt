/*
 * Implements every Application.ActivityLifecycleCallbacks method shown with an empty body. An open
 * subclass can then override only the callbacks it needs and still be registered with an
 * Application as a full listener.
 */
package unnamed

import android.app.Application

open class NoOpActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: android.app.Activity, bundle: android.os.Bundle?) {}
        override fun onActivityStarted(activity: android.app.Activity) {}
        override fun onActivityResumed(activity: android.app.Activity) {}
        override fun onActivityPaused(activity: android.app.Activity) {}
        override fun onActivityStopped(activity: android.app.Activity) {}
        override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) {}
        override fun onActivityDestroyed(activity: android.app.Activity) {}
    }
