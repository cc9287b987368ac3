/*
 * Composer helpers that run a block only on first insertion, or rerun an update only when its
 * dependency value differs from the remembered one.
 */
package unnamed

import androidx.compose.runtime.Composer

internal object ComposeUtils {
    inline fun <T> Composer.onInsert(crossinline block: (T) -> Unit) {
        if (this.inserting) {
            this.apply<Unit, T>(Unit) { block(this) }
        }
    }
    
    inline fun <T, V> Composer.deps(value: V, noinline block: T.(V) -> Unit) {
        val shouldUpdate = this.inserting || this.rememberedValue() != value
        
        if (shouldUpdate) {
            this.updateRememberedValue(value)
            this.apply(value, block)
        }
    }
    
    fun <T> Composer.asComposer(): Composer = this
}
