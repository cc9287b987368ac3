/*
 * Supplies fixed defaults for three BaseMemberScope hooks: no extra non-declared functions, no
 * companion object, and signatures built directly from the given method parts.
 */
package unnamed

abstract class AbstractMemberScope(c: ScopeContext) : BaseMemberScope(c) {

    override fun computeNonDeclaredFunctions(name: Name, result: Collection<FunctionDescriptor>) {

    }

    override fun getCompanionObjectDescriptor(): ClassDescriptor? {
        return null
    }

    override fun resolveMethodSignature(
        method: MethodDescriptor,
        methodTypeParameters: List<TypeParameterDescriptor>,
        returnType: KotlinType,
        valueParameters: List<ValueParameter>
    ): BaseMemberScope.MethodSignature {
        // The inputs pass through unchanged, and the remaining arguments are fixed at null, false
        // and an empty list.
        return BaseMemberScope.MethodSignature(returnType, null, valueParameters, methodTypeParameters, false, emptyList())
    }
}
