/*
 * Loads a Font either directly or from a coroutine, returning an untyped result; cacheKey may be
 * null.
 */
package unnamed

import androidx.compose.ui.text.font.Font

interface FontLoader {

    val cacheKey: Any?

    fun loadFont(font: Font): Any?

    suspend fun loadFontSuspend(font: Font): Any?
}
