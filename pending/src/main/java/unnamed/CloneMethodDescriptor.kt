/*
 * Declares a single synthetic clone function for the containing class: protected, open, with no
 * source element, and returning the built-in Any type.
 */
package unnamed

class CloneMethodDescriptor(
    storageManager: StorageManager,
    containingClass: ClassDescriptor
) : SpecialFunctionDescriptorBase(storageManager, containingClass) {
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        val clone = SimpleFunctionDescriptorImpl.create(
            containingClass,
            Annotations.EMPTY,
            cloneIdentifier,
            CallableMemberDescriptor.Kind.DECLARATION,
            NoSource
        )
        // There is no extension receiver, and the class's default type is the dispatch receiver,
        // so clone is an ordinary member.
        clone.initialize(
            null, containingClass.defaultType,
            emptyList(), emptyList(), emptyList(),
            DescriptorUtils.getBuiltIns(containingClass).anyType,
            Modality.OPEN,
            DescriptorVisibilities.PROTECTED
        )

        return listOf(clone)
    }

    companion object {
        val cloneIdentifier: Name = Name.identifier("clone")
    }
}
