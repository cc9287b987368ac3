/*
 * Holds a SavedStateRegistry for a SavedStateRegistryHolder and passes it the owner's lifecycle
 * and bundles. attach must run while the lifecycle is still INITIALIZED. performRestore runs
 * attach on first use and must come before the owner reaches STARTED. After that it hands the
 * restored bundle on, and performSave hands the outgoing bundle on.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

class SavedStateController private constructor(private val owner: SavedStateRegistryHolder) {

    val savedStateRegistry = SavedStateRegistry()
    /**
     * Set by attach so that a later performRestore does not attach a second time.
     */
    private var restored = false

    fun attach() {
        val lifecycle: Lifecycle = owner.lifecycle
        check(lifecycle.currentState === Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.a(Recreator(owner))
        savedStateRegistry.e(lifecycle)

        restored = true
    }

    fun performRestore(savedState: Bundle?) {
        if (!restored) {
            attach()
        }
        val lifecycle: Lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            ("performRestore cannot be called when owner is "
                    + lifecycle.currentState)
        }
        savedStateRegistry.f(savedState)
    }

    fun performSave(outState: Bundle) {
        savedStateRegistry.g(outState)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateRegistryHolder): SavedStateController {
            return SavedStateController(owner)
        }
    }
}
