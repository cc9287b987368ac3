/*
 * Composition local that wraps each provided value in a StaticValueHolder instead of observable
 * state, using defaultFactory for the default.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.StaticValueHolder

class StaticProvidableCompositionLocal<T>(defaultFactory: () -> T) : uf8<T>(defaultFactory) {
    @Composable
    override fun provided(value: T): State<T> = StaticValueHolder(value)
}
