package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Compose snapshot state holders under the names the code creates them by. */
object MutableStateFactory {
    fun <T> create(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
    fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
    fun <T> mutableValueOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
    fun <T> newState(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)

    fun <T> createList(): SnapshotStateList<T> = mutableStateListOf()
    fun <T> newStateList(): SnapshotStateList<T> = mutableStateListOf()
    fun <T> stateListOf(vararg items: T): SnapshotStateList<T> = mutableStateListOf(*items)

    @Composable
    fun <T> rememberUpdatedState(value: T): State<T> = androidx.compose.runtime.rememberUpdatedState(value)
}
