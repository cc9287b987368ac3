// Stand-in for MoEngage core (not served here): the builder and initialise call the app makes.
// Nothing is sent anywhere; the built instance is only kept.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig

class MoEngage private constructor(val builder: Builder) {

    class Builder(val application: Application, val appId: String) {
        var notificationConfig: NotificationConfig? = null
            private set
        var logConfig: LogConfig = LogConfig(false)
            private set

        fun configureNotificationMetaData(config: NotificationConfig): Builder { notificationConfig = config; return this }

        /** Sets the log configuration. */
        fun b(config: LogConfig): Builder { logConfig = config; return this }

        fun build() = MoEngage(this)
    }

    /** The static initialiser: MoEngage.b.b(instance). */
    companion object b {
        @Volatile
        var initialised: MoEngage? = null
            private set

        fun b(instance: MoEngage) { initialised = instance }
    }
}
