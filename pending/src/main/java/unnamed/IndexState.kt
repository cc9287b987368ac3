/*
 * Keeps an IndexValue in Compose snapshot state and exposes it as the CodeProvider code, so a
 * setIndex call recomposes readers.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class IndexState(default: IndexValue, val onIndexChange: (IndexValue) -> Boolean) : CodeProvider {
    
    private var indexState by mutableStateOf(default)
    
    override val code: IndexValue
        get() = indexState
        
    fun setIndex(value: IndexValue){
        indexState = value
    }
    
}
