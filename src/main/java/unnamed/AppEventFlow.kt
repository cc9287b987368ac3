package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The app-wide stream of content changes (an updated Content, a bought SubscriptionPackage) that
 * the catalog and episode pages refresh from.
 */
object AppEventFlow {
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    fun post(event: Any) {
        events.tryEmit(event)
    }

    /** Delivers each event posted while [owner]'s lifecycle scope is active, on the main thread. */
    fun subscribe(owner: LifecycleOwner, action: (Any) -> Unit) {
        owner.lifecycleScope.launch { events.collect { action(it) } }
    }
}
