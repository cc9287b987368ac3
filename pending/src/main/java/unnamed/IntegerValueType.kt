/*
 * Type constructor that holds an integer value and the types it may resolve to. It has no
 * parameters or declaration, is not denotable, and refining it returns the same object. Both
 * lateinit fields must be set before their getters run.
 */
package unnamed

class IntegerValueType : TypeConstructorRef {

    @JvmField var value: Long = 0
    lateinit var builtInsHost: AnalyticsHost
    lateinit var possibleTypeList: ArrayList<ResolvedType>

    override fun getParameters() = emptyList<TypeParam>()

    override fun getPossibleTypes(): Collection<ResolvedType> {
        return possibleTypeList
    }

    override fun getBuiltIns(): BuiltInTypes {
        return builtInsHost.builtIns
    }

    override fun toString() = "IntegerValueType($value)"

    override fun getDeclarationDescriptor() = null
    override fun isDenotable() = false

    override fun refine(kotlinTypeRefiner: TypeSubstitutor2): TypeConstructorRef = this
}
