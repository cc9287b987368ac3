package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * [CoroutineScope] stored as a tag on this model, created once and bound to
 * [Dispatchers.Main][kotlinx.coroutines.Dispatchers.Main.immediate]
 */
internal val TaggedViewModel.getViewModelScope: CoroutineScope
    get() {
        // Reuses the scope already stored under this key, so repeated reads give one scope per
        // model.
        val scope: CoroutineScope? = getTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY")
        if (scope != null) {
            return scope
        }
        // setTagIfAbsent keeps the first value if two threads race, so both callers receive the
        // same scope.
        return setTagIfAbsent("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY",
            CloseableScope(SupervisorJob() + Dispatchers.Main.immediate)
        )
    }
