package unnamed

import androidx.compose.runtime.MutableState

/** Compose snapshot state holders under the names the code creates them by. */
object MutableStateFactory {
    fun <T> mutableValueOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}
