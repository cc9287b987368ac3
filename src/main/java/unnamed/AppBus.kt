package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import noice.app.player.models.PlayerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's buses for screens: [playerBus] hands a screen the player's events (from the event bus)
 * while the screen lives; [dataBus] answers requests for values that another component provides
 * under a key.
 */
object AppBus {

    class PlayerBus internal constructor() {
        /** [block] gets the player events named in [modes] until [owner] is destroyed. */
        fun observeModes(owner: LifecycleOwner, modes: List<String>, block: (PlayerEvent) -> Unit) =
            observe(owner) { if (it.event in modes) block(it) }

        /** [block] gets every player event until [owner] is destroyed. */
        fun observeAll(owner: LifecycleOwner, block: (PlayerEvent) -> Unit) = observe(owner, block)

        private fun observe(owner: LifecycleOwner, block: (PlayerEvent) -> Unit) {
            val subscriber = Subscriber(block)
            EventBus.getDefault().register(subscriber)
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    EventBus.getDefault().unregister(subscriber)
                }
            })
        }
    }

    class Subscriber internal constructor(private val block: (PlayerEvent) -> Unit) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: PlayerEvent) = block(event)
    }

    class DataBus internal constructor() {
        private val providers = HashMap<String, () -> Any?>()

        /** Registers the value of [key]. */
        fun provide(key: String, provider: () -> Any?) {
            providers[key] = provider
        }

        fun remove(key: String) {
            providers.remove(key)
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> request(request: BusMessage.Request<T>) {
            request.callback(providers[request.key]?.invoke() as T?)
        }
    }

    private val player = PlayerBus()
    private val data = DataBus()

    fun playerBus() = player

    fun dataBus() = data
}
