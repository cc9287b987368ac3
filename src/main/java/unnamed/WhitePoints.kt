/*
 * Holds CIE standard illuminant white points as xy chromaticity pairs, plus the D50 reference
 * white in XYZ, with getters for some of them.
 */
package unnamed

import androidx.compose.ui.graphics.colorspace.WhitePoint

object WhitePoints {
    val ILLUMINANT_D50 = WhitePoint(0.34567f, 0.3585f)
    val ILLUMINANT_D55 = WhitePoint(0.33242f, 0.34743f)
    val ILLUMINANT_D60 = WhitePoint(0.32168f, 0.33767f)
    val ILLUMINANT_D65 = WhitePoint(0.31271f, 0.32902f)
    val ILLUMINANT_D75 = WhitePoint(0.29902f, 0.31485f)

    val ILLUMINANT_A = WhitePoint(0.44757f, 0.40745f)
    val ILLUMINANT_B = WhitePoint(0.34842f, 0.35161f)
    val ILLUMINANT_C = WhitePoint(0.31006f, 0.31616f)
    val ILLUMINANT_E = WhitePoint(0.33333f, 0.33333f)

    fun getIlluminantD50(): WhitePoint = ILLUMINANT_D50

    fun getIlluminantD60(): WhitePoint = ILLUMINANT_D60

    fun getIlluminantC(): WhitePoint = ILLUMINANT_C

    fun getIlluminantD65(): WhitePoint = ILLUMINANT_D65

    fun getReferenceWhiteXyz() = REFERENCE_WHITE_XYZ

    /**
     * Reference white in XYZ, matching [ILLUMINANT_D50].
     */
    val REFERENCE_WHITE_XYZ = floatArrayOf(0.964212f, 1.0f, 0.825188f)
}
