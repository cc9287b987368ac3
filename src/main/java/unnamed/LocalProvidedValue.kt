package unnamed

import androidx.compose.runtime.CompositionLocal

/**
 * Holds a value provided by a [CompositionLocal].
 */
class LocalProvidedValue<T>(
    val compositionLocal: CompositionLocal<T>,
    val value: T,
    val isOverriding: Boolean
)
