/*
 * Holds no data: merge returns the receiver and equals is true for any two instances, so every
 * instance compares equal to Default.
 */
package unnamed

import androidx.compose.runtime.Immutable

@Immutable
class PlatformSpanStyle {
    fun merge(other: PlatformSpanStyle?): PlatformSpanStyle = this

    override fun hashCode(): Int = super.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformSpanStyle) return false
        return true
    }

    override fun toString(): String = "PlatformSpanStyle()"

    companion object {
        val Default = PlatformSpanStyle()
    }
}
