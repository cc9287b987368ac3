/*
 * Creates one AppScope from ScopeFactory on first access and exposes it statically.
 */
package unnamed

object ScopeProvider {
    @JvmStatic
    val scope: AppScope = ScopeFactory.create()
}
