/*
 * Functional interface that maps a value of type T to an ErrorCode.
 */
package unnamed

import com.bitmovin.analytics.data.ErrorCode

fun interface ErrorMapper<T> {
    fun map(throwable: T): ErrorCode
}
