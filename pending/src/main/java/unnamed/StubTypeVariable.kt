/*
 * A stub type tied to an original type variable; it keeps the variable's constructor and rebuilds
 * itself with the same variable when only nullability changes.
 */
package unnamed

class StubTypeVariable(
    originalTypeVariable: StateSource,
    isMarkedNullable: Boolean,
    override val typeConstructor: TypeConstructorRef
) : StubTypeBase(originalTypeVariable, isMarkedNullable) {
    /**
     * Taken from the root type of the variable's type context and computed once, at construction.
     */
    override val memberScope: TypeScope = originalTypeVariable.typeContext().rootType().scope()

    override fun withNullability(nullable: Boolean): StubTypeBase =
        StubTypeVariable(originalVariable(), nullable, typeConstructor)

    /**
     * Adds "?" only when marked nullable.
     */
    override fun toString() = "Stub (BI): ${originalVariable()}${if (isMarkedNullable) "?" else ""}"
}
