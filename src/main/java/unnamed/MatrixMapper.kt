/*
 * This is a functional interface for mapping a view into the given float-array matrix.
 */
package unnamed

import android.view.View

fun interface MatrixMapper {
    fun mapMatrix(
        view: View,
        m: FloatArray
    )
}
