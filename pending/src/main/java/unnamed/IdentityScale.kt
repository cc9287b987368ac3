/*
 * A stateless singleton ScaleElement whose scale() always returns the constant 1.0f.
 */
package unnamed

object IdentityScale : ScaleElement {
    override fun scale() = 1.0f
}
