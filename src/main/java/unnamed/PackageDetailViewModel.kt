package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * The package detail screen's state: the user's subscription (from the intent), whether it was
 * cancelled on this screen (the caller then reloads), and the cancelled flag the screen redraws on.
 */
class PackageDetailViewModel : ViewModel() {
    val state = PackageDetailState()
    val userSubscription = state.subscription
    val subscriptionCancelled = mutableStateOf(false)
    private var changed = false

    fun setChanged(value: Boolean) {
        changed = value
    }

    fun hasChanged(): Boolean = changed
}
