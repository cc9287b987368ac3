/*
 * Exposes a constant default timeout of 60 through a getter.
 */
package unnamed

object Defaults {

    val defaultTimeout: Int get() = 60
}
