/*
 * Holds a fixed width and a changeable height, with a readable toString.
 */
package unnamed

class ViewDimension(val width: Int, var height: Int) {
    override fun toString(): String {
        return "ViewDimension(width=$width, height=$height)"
    }
}
