/*
 * Subclass of z whose only added behavior is a toString returning FontFamily.Default.
 */
package unnamed

import androidx.compose.ui.text.font.z

internal class DefaultFontFamily :
    z() {
    override fun toString(): String {
        return "FontFamily.Default"
    }
}
