/*
 * Requires implementers to provide a Compose Modifier.Node through a single node() method.
 */
package unnamed

import androidx.compose.ui.Modifier

interface TypeSystemContext {
    fun node(): Modifier.Node
}
