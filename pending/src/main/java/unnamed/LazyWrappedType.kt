/*
 * Wraps a Kotlin type whose computation runs lazily through a storage-managed value. Refining
 * builds a new lazy wrapper that refines the computation's own result rather than the cached
 * value.
 */
package unnamed

internal class LazyWrappedType(
        private val storageManager: StorageManager,
        private val computation: () -> KotlinType
) : KotlinTypeBase() {

    private val lazyValue = storageManager.createLazyValue(computation)

    override fun getUnderlyingType() = lazyValue()

    override fun isComputed() = lazyValue.isComputed()

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner) = LazyWrappedType(storageManager) {
        kotlinTypeRefiner.refineType(computation())
    }
}
