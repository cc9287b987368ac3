/*
 * Wraps a background color string, passing it on to vga and showing it in toString.
 */
package unnamed

class LayoutStyle(override val backgroundColor: String) :
    vga(backgroundColor) {

    override fun toString(): String {
        return "LayoutStyle(backgroundColor='$backgroundColor')"
    }
}
