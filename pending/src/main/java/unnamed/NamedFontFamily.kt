/*
 * Extends z with a public name, while toString returns the separate fontFamilyName.
 */
package unnamed

import androidx.compose.ui.text.font.z

class NamedFontFamily(
    val name: String,
    private val fontFamilyName: String
) : z() {
    override fun toString(): String = fontFamilyName
}
