/*
 * Provides a nullability state for an annotation name by passing the name and the states map to
 * NullabilityResolver.resolve. The call is wrapped in a function made by the storage manager's
 * createMemoizedFunction.
 */
package unnamed

class JavaNullabilityStates<T : Any>(states: Map<FqName, T>) : NullabilityStateProvider<T> {
    private val storageManager = StorageManager("Java nullability annotation states")
    val states = states
    private val memoizedStates = storageManager.createMemoizedFunction { fqName: FqName ->
        NullabilityResolver.resolve(
            fqName,
            this.states
        )
    }

    override fun get(fqName: FqName): T? {
        return memoizedStates(fqName)
    }
}
