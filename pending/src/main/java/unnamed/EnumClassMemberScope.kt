/*
 * Gives an enum class a member scope that holds just the two functions DescriptorFactory builds
 * for it, values and valueOf. They are created once, on first use, through the storage manager.
 * Classifier lookups always return null.
 */
package unnamed

/**
 * Member scope of an enum class that exposes its two synthetic functions.
 */
internal class EnumClassMemberScope(
    storageManager: StorageManager,
    private val containingClass: ClassDescriptor
) : EmptyDescriptorScope() {

    init {
        // Only enum classes may get this scope; with JVM assertions enabled, any other class kind
        // fails here.
        assert(containingClass.kind == ClassKind.ENUM_CLASS)
    }


    private val functions: List<FunctionDescriptor> by storageManager.createLazyValue {
        listOf(
            DescriptorFactory.createEnumValuesFunction(containingClass),
            DescriptorFactory.createEnumValueOfFunction(containingClass)
        )
    }

    /**
     * Returns both functions whatever filters are passed.
     */
    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): List<FunctionDescriptor> =
        functions

    /**
     * Matches names exactly and collects them into a fresh DescriptorList, so an unknown name
     * yields an empty list.
     */
    override fun getContributedFunctions(name: Name, location: LocationProvider): DescriptorList<FunctionDescriptor> =
        functions.filterTo(DescriptorList<FunctionDescriptor>()) { it.name == name }

    override fun getContributedClassifier(name: Name, location: LocationProvider) =
        null
}
