package unnamed

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the snackbar that is currently shown.
 *
 * When you need to show a snackbar, call [showSnackbar] with the visual
 * properties for the snackbar. It will be queued up if there are any other snackbars shown
 * currently.
 */
class SnackbarHostState {
    /**
     * Serializes callers so only one snackbar is current; later calls wait for the lock.
     */
    private val mutex = Mutex()

    /**
     * The current snackbar that is shown in this [SnackbarHostState]. This will be updated when
     * [showSnackbar] is called and set back to `null` once the snackbar is dismissed via
     * [PopupHandle.dismiss].
     */
    var currentSnackbarData: PopupHandle? by mutableStateOf(null)
        /**
         * Only showSnackbar sets this, so the shown snackbar and its waiting caller always stay
         * paired.
         */
        private set

    /**
     * Show a snackbar with the given visuals.
     *
     * This method will suspend while the snackbar is being shown and will return when the snackbar
     * is dismissed.
     *
     * @param visuals properties with which the visual appearance of the snackbar is specified.
     *
     * @return [SnackbarResult.Dismissed] if snackbar was dismissed or
     * [SnackbarResult.ActionPerformed] if the snackbar action has been clicked.
     */
    suspend fun showSnackbar(visuals: SnackbarVisuals): SnackbarResult {
        // Show a new snackbar.  Make sure only one gets passed through at a time.
        return mutex.withLock {
            try {
                // The return leaves showSnackbar directly; withLock is inline, so the lock is
                // still released.
                return suspendCancellableCoroutine { continuation ->
                    currentSnackbarData = SnackbarRequest(
                        visuals = visuals,
                        continuation = continuation
                    )
                }
            } finally {
                // Runs on both normal resume and cancellation, so a cancelled caller never leaves
                // a stale snackbar.
                currentSnackbarData = null
            }
        }
    }

    /**
     * Show a snackbar with the given attributes.
     *
     * This method will suspend while the snackbar is being shown and will return when the snackbar
     * is dismissed.
     *
     * @param message text to be shown in the snackbar
     * @param actionLabel optional action label to show as button in the snackbar
     * @param withDismissAction flag to show an optional dismiss action in the snackbar. By default no
     * dismiss action is shown.
     * @param duration duration to control how long snackbar will be shown; by default
     * [SnackbarDuration.Short] without an action label, else [SnackbarDuration.Indefinite].
     *
     * @return [SnackbarResult.Dismissed] if snackbar was dismissed, or
     * [SnackbarResult.ActionPerformed] if the snackbar action has been clicked.
     */
    suspend fun showSnackbar(
        message: String,
        actionLabel: String? = null,
        withDismissAction: Boolean = false,
        duration: SnackbarDuration =
            if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Indefinite
    ): SnackbarResult = showSnackbar(
        SnackbarMessageVisuals(
            message,
            actionLabel,
            withDismissAction,
            duration
        )
    )

    internal class SnackbarRequest(
        override val visuals: SnackbarVisuals,
        private val continuation: CancellableContinuation<SnackbarResult>
    ) : PopupHandle {
        override fun hide() {
            // The isActive check prevents resuming twice or after cancellation; a second resume
            // would throw.
            if (continuation.isActive) {
                continuation.resume(SnackbarResult.ActionPerformed)
            }
        }

        override fun dismiss() {
            // Ignored if the caller was already resumed or cancelled.
            if (continuation.isActive) continuation.resume(SnackbarResult.Dismissed)
        }

        // Two requests are equal only when they share both visuals and the same waiting
        // continuation.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false

            other as SnackbarRequest

            if (visuals != other.visuals) return false
            if (continuation != other.continuation) return false

            return true
        }

        override fun hashCode(): Int {
            var result = visuals.hashCode()
            result = 31 * result + continuation.hashCode()
            return result
        }
    }

    private class SnackbarMessageVisuals(
        override val message: String,
        override val actionLabel: String?,
        override val withDismissAction: Boolean,
        override val duration: SnackbarDuration
    ) : SnackbarVisuals {
        /**
         * Value equality over all four fields, so identical messages compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false

            other as SnackbarMessageVisuals

            if (message != other.message) return false
            if (actionLabel != other.actionLabel) return false
            if (withDismissAction != other.withDismissAction) return false
            if (duration != other.duration) return false

            return true
        }

        override fun hashCode(): Int {
            var result = message.hashCode()
            // A null action label contributes 0 to the hash.
            result = 31 * result + (actionLabel?.hashCode() ?: 0)
            result = 31 * result + withDismissAction.hashCode()
            result = 31 * result + duration.hashCode()
            return result
        }
    }
}
