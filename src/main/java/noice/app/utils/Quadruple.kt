/*
 * Immutable four-value tuple whose toString prints (first, second, third, fourth), like Kotlin's
 * Triple.
 */
package noice.app.utils

import java.io.Serializable

data class Quadruple<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) : Serializable {

    override fun toString(): String = "($first, $second, $third, $fourth)"
}
