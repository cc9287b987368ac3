/*
 * Serializable line-column pair; NONE uses -1 for both to mean no position.
 */
package unnamed

import java.io.Serializable

data class Position(val line: Int, val column: Int) : Serializable {
    companion object {
        val NONE = Position(-1, -1)
    }
}
