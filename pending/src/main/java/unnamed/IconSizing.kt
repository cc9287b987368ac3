/*
 * Returns a fixed 48 by 48 square size packed by xv2.b.
 */
package unnamed

object IconSizing {
    fun getSquareSize(density: uwb): Long {
        val xSize = 48f
        val ySize = 48f
        return xv2.b(
            vv2.n(xSize),
            vv2.n(ySize)
        )
    }
}
