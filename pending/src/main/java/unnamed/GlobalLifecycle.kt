/*
 * A Lifecycle that always reports RESUMED. Each added observer must be a DefaultLifecycleObserver
 * and immediately gets onCreate, onStart and onResume in that order. Removing an observer does
 * nothing because observers are never stored.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal object GlobalLifecycle : Lifecycle() {
    private val lifecycleOwner = LifecycleOwner { this }

    override val currentState: State
        get() = State.RESUMED

    override fun addObserver(observer: LifecycleObserver) {
        require(observer is DefaultLifecycleObserver) {
            "$observer must implement androidx.lifecycle.DefaultLifecycleObserver."
        }

        observer.onCreate(lifecycleOwner)
        observer.onStart(lifecycleOwner)
        observer.onResume(lifecycleOwner)
    }

    override fun removeObserver(observer: LifecycleObserver) {}

    override fun toString(): String = "coil.request.GlobalLifecycle"
}
