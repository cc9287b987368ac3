/*
 * Supplies shader tiling: the tile size comes from ViewConfig and the mode is always DECAL.
 */
package unnamed

import android.graphics.Shader

object ShaderConfig {
    fun getTileSize(): Int = ViewConfig.getTileSize()
    fun getTileMode(): Shader.TileMode = Shader.TileMode.DECAL
}
