/*
 * Describes a paint whose stroke, color, shading and filtering settings are read and written as
 * properties, with the underlying Android Paint exposed as nativePaint.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Shader

interface PaintWrapper {

    fun setStyle(value: Int)

    val nativePaint: Paint

    var shader: Shader?

    var color: Long

    var alpha: Float

    var strokeWidth: Float

    var strokeCap: Int

    var strokeJoin: Int

    var strokeMiter: Float

    var pathEffect: PaintPathEffect?

    var blendMode: Int

    var filterQuality: Int

    var colorFilter: PaintColorFilter?
}
