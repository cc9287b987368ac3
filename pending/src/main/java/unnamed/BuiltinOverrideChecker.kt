/*
 * Resolves a callable to a builtin name by climbing its override chain to the first member that
 * qualifies as special, then looking up that member's fully qualified name in the
 * BuiltinSpecialMethods table. A member qualifies when its name is in the special-name set and
 * either its class is a builtin class and it takes no value parameters, or it is a builtin member
 * that overrides a qualifying member.
 */
package unnamed

object BuiltinOverrideChecker {
    fun CallableDescriptor.getBuiltinName(): String? {
        // Result is not used
        isBuiltInMember()
        val original = DescriptorUtils.getPropertyIfAccessor(this)
            .firstOverridden { isSpecialBuiltinMember(it) }
            ?: return null
        // Null when the qualifying member's fully qualified name has no entry in the table.
        return BuiltinSpecialMethods.getBuiltinNames()[DescriptorUtils.getFqName(original)]?.asString()
    }

    fun isSpecialBuiltinMember(callableMemberDescriptor: CallableDescriptor): Boolean {
        if (callableMemberDescriptor.name !in BuiltinSpecialMethods.getSpecialNames()) return false
        return callableMemberDescriptor.hasSpecialOverride()
    }


    private fun CallableDescriptor.hasSpecialOverride(): Boolean {
        val hasSpecialByMethodName = DescriptorUtils.getClassFqName(this) in BuiltinSpecialMethods.getBuiltinClasses() && this.valueParameters.isEmpty()
        if (hasSpecialByMethodName) {
            return true
        }

        if (!this.isBuiltInMember()) return false

        val overriddenDescriptorsSet = overriddenDescriptors

        if (overriddenDescriptorsSet.isEmpty()) return false

        // Recurses through isSpecialBuiltinMember, so qualification propagates down any depth of
        // builtin overrides.
        return overriddenDescriptorsSet.any { isSpecialBuiltinMember(it) }
    }

}
