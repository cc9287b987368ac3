package unnamed

import androidx.savedstate.SavedStateRegistry
import androidx.lifecycle.LifecycleOwner

/** A lifecycle owner that provides a saved state registry. */
interface SavedStateRegistryHolder: LifecycleOwner  {
    /**
     * Registry used to save and restore state for this owner.
     */
    val savedStateRegistry: SavedStateRegistry
}
