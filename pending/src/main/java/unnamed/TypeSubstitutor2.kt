/*
 * Declares what a type refiner must supply: turning an item into a type, resolving classes and
 * declarations, allowing or refusing modules and type constructors, running a computation for a
 * class, and listing supertypes. The nested Default answers each lookup with null, refuses every
 * module and type constructor, runs the computation directly, and returns a class's declared
 * supertypes unchanged.
 */
package unnamed

public abstract class TypeSubstitutor2 : BaseTypeRefiner() {
  abstract override fun toSimpleType(type: BaseItem): KotlinType

  abstract fun resolveClass(classId: ClassIdentifier): ClassDescriptor?

  abstract fun <S : TypeScope> runWithClass(classDescriptor: ClassDescriptor, compute: () -> S): S

  abstract fun isModuleAllowed(moduleDescriptor: AnalyticsHost): Boolean

  abstract fun isTypeConstructorAllowed(typeConstructor: TypeConstructorRef): Boolean

  abstract fun findDeclaration(descriptor: Descriptor): Classifier?

  abstract fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType>

    object Default : TypeSubstitutor2() {

    // The unchecked cast throws ClassCastException when the item is not a KotlinType.
    override fun toSimpleType(type: BaseItem): KotlinType = type as KotlinType

    override fun resolveClass(classId: ClassIdentifier): ClassDescriptor? = null

    override fun <S : TypeScope> runWithClass(classDescriptor: ClassDescriptor, compute: () -> S): S = compute()

    override fun isModuleAllowed(moduleDescriptor: AnalyticsHost): Boolean = false

    override fun isTypeConstructorAllowed(typeConstructor: TypeConstructorRef): Boolean = false

    // The return type narrows the declared Classifier? to ClassDescriptor?, which Kotlin allows
    // for overrides.
    override fun findDeclaration(descriptor: Descriptor): ClassDescriptor? = null

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType> {
            return classDescriptor.typeConstructor.supertypes
        }

    }

}
