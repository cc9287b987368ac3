package unnamed

import org.greenrobot.eventbus.EventBus

/** App-wide scope of the purchase screens: its event bus is the app's bus. */
class AppScope {
    companion object {
        @JvmStatic
        val eventBus: EventBus
            get() = EventBus.getDefault()

        @JvmStatic
        fun bus(): EventBus = EventBus.getDefault()
    }
}
