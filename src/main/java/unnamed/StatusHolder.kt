package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Fresh state lists for create-room state parts (speakers, price options). */
object StatusHolder {
    fun <T> speakers(): SnapshotStateList<T> = mutableStateListOf()
}
