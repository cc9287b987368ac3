/*
 * Lets a caller ask an object whether it is focused or has focus.
 */
package unnamed

interface FocusAware {
    fun isFocused(): Boolean
    fun getHasFocus(): Boolean
}
