/*
 * Answers type equality and subtyping queries for KotlinType values. Each query builds a fresh
 * TypeCheckerState from the refiner and preparator, unwraps both types, and hands them to
 * AbstractTypeChecker through the two extension helpers. Equality is strict about error types,
 * while subtyping lets an error type match anything.
 */
package unnamed

class TypeSubtypingChecker(
    override val kotlinTypeRefiner: TypeSubstitutor2,
    override val kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default
) : ThemeProvider {

    /**
     * Built once at construction from the same refiner each state is given.
     */
    override val typography: TypeCheckerContext = TypeCheckerContext.createWithTypeRefiner(kotlinTypeRefiner)

    override fun areEqualTypes(a: KotlinType, b: KotlinType): Boolean =
        createClassicTypeCheckerState(
            isErrorTypeEqualsToAnything = false,
            typePreparator = kotlinTypePreparator,
            theme = kotlinTypeRefiner
        ).let { context -> context.areEqualTypes(a.unwrapped(), b.unwrapped()) }

    fun TypeCheckerState.areEqualTypes(a: TypedTypeBuilder, b: TypedTypeBuilder): Boolean =
        AbstractTypeChecker.isEqualTypes(this, a, b)

    override fun isSubtypeOf(subtype: KotlinType, supertype: KotlinType): Boolean =
        createClassicTypeCheckerState(
            isErrorTypeEqualsToAnything = true,
            typePreparator = kotlinTypePreparator,
            theme = kotlinTypeRefiner
        ).let { context -> context.isSubtypeOf(subtype.unwrapped(), supertype.unwrapped()) }

    fun TypeCheckerState.isSubtypeOf(subType: TypedTypeBuilder, superType: TypedTypeBuilder): Boolean =
        AbstractTypeChecker.isSubtypeOf(this, subType, superType)
}
