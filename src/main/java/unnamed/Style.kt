/*
 * Holds a background colour string; toString prints it in single quotes.
 */
package unnamed

open class Style(open val backgroundColor: String) {

    override fun toString(): String {
        return "Style(backgroundColor='$backgroundColor')"
    }
}
