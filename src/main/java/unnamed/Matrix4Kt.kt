/*
 * Inverts a 4x4 float matrix held in a 16-element array, writing the result into other. It uses
 * 2x2 sub-determinants shared between the determinant and the cofactors. It returns false and
 * leaves other untouched when the determinant is exactly zero.
 */
package unnamed

internal fun FloatArray.invertTo(other: FloatArray): Boolean {
    val m00 = this[0]
    val m01 = this[1]
    val m02 = this[2]
    val m03 = this[3]
    val m10 = this[4]
    val m11 = this[5]
    val m12 = this[6]
    val m13 = this[7]
    val m20 = this[8]
    val m21 = this[9]
    val m22 = this[10]
    val m23 = this[11]
    val m30 = this[12]
    val m31 = this[13]
    val m32 = this[14]
    val m33 = this[15]
    // v0..v5 are the 2x2 minors of elements 0..7, and i00..i05 are those of elements 8..15.
    val v0 = m00 * m11 - m01 * m10
    val v1 = m00 * m12 - m02 * m10
    val v2 = m00 * m13 - m03 * m10
    val v3 = m01 * m12 - m02 * m11
    val v4 = m01 * m13 - m03 * m11
    val v5 = m02 * m13 - m03 * m12
    val i00 = m20 * m31 - m21 * m30
    val i01 = m20 * m32 - m22 * m30
    val i02 = m20 * m33 - m23 * m30
    val i03 = m21 * m32 - m22 * m31
    val i04 = m21 * m33 - m23 * m31
    val i05 = m22 * m33 - m23 * m32
    // The determinant sums products of complementary minors. For the identity, v0=1 and i05=1
    // while the others are 0, so det=1.
    val det = v0 * i05 - v1 * i04 + v2 * i03 + v3 * i02 - v4 * i01 + v5 * i00
    // Only an exact zero is rejected here.
    if (det == 0.0f) return false
    val invDet = 1.0f / det
    // Each output is a cofactor scaled by invDet, laid out transposed. All reads come from the
    // locals, so other may be the same array as this.
    other[0] = (m11 * i05 - m12 * i04 + m13 * i03) * invDet
    other[1] = (-m01 * i05 + m02 * i04 - m03 * i03) * invDet
    other[2] = (m31 * v5 - m32 * v4 + m33 * v3) * invDet
    other[3] = (-m21 * v5 + m22 * v4 - m23 * v3) * invDet
    other[4] = (-m10 * i05 + m12 * i02 - m13 * i01) * invDet
    other[5] = (m00 * i05 - m02 * i02 + m03 * i01) * invDet
    other[6] = (-m30 * v5 + m32 * v2 - m33 * v1) * invDet
    other[7] = (m20 * v5 - m22 * v2 + m23 * v1) * invDet
    other[8] = (m10 * i04 - m11 * i02 + m13 * i00) * invDet
    other[9] = (-m00 * i04 + m01 * i02 - m03 * i00) * invDet
    other[10] = (m30 * v4 - m31 * v2 + m33 * v0) * invDet
    other[11] = (-m20 * v4 + m21 * v2 - m23 * v0) * invDet
    other[12] = (-m10 * i03 + m11 * i01 - m12 * i00) * invDet
    other[13] = (m00 * i03 - m01 * i01 + m02 * i00) * invDet
    other[14] = (-m30 * v3 + m31 * v1 - m32 * v0) * invDet
    other[15] = (m20 * v3 - m21 * v1 + m22 * v0) * invDet
    return true
}
