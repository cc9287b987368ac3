/*
 * Lets a press handler suspend until release or cancel: reset locks the mutex and clears both
 * flags, each mark call sets its flag and unlocks, and tryAwaitRelease reports whether the pointer
 * went up.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

/**
 * Press scope that waits on a mutex until the pointer is released or cancelled.
 */
class PressGestureScopeImpl(
    density: zj2,
) : t68, zj2 by density {
    private var firstPointerUp = false
    private var pointerCanceled = false
    private val mutex = Mutex(locked = false)

    override suspend fun tryAwaitRelease(): Boolean {
        if (!firstPointerUp && !pointerCanceled) {
            // Suspends until a mark call unlocks the mutex that reset holds; unlocking at once
            // lets later waiters pass too.
            this.mutex.lock()
            this.mutex.unlock()
        }
        return this.firstPointerUp
    }

    fun markCancelled() {
        this.pointerCanceled = true
        this.mutex.unlock()
    }

    fun markReleased() {
        this.firstPointerUp = true
        this.mutex.unlock()
    }

    suspend fun reset() {
        this.mutex.lock()
        this.pointerCanceled = false
        this.firstPointerUp = false
    }
}
