/*
 * Default factory for a store value that always yields null.
 */
package unnamed

object DefaultStoreInitializer : Function0<Store?> {
    public override fun invoke(): Store? {
        return null
    }
}
