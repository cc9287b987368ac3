/*
 * Holds create-room settings, where a list of selected room-type indexes is mapped to a display
 * label.
 */
package noice.app.modules.live.activity.create_room

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class CreateRoomState {
    class AdvanceSettings {
        data class RoomTypes(
            val selectedIndexes: SnapshotStateList<Int> = mutableStateListOf(),
        ) {
            /**
             * Computed once at construction from the list's contents at that moment; for example,
             * indexes [1] give "VIP" and an empty list gives "Regular".
             */
            val label: String =
                if (selectedIndexes.size == 2) "Privat + VIP"
                else if (selectedIndexes.size == 1 && selectedIndexes.contains(0)) "Privat"
                else if (selectedIndexes.size == 1 && selectedIndexes.contains(1)) "VIP"
                else "Regular"
        }
    }
}
