/*
 * A captured type with no type arguments and an error scope for members; withAttributes,
 * withNullability and refine each build a new instance and leave this one unchanged.
 */
package unnamed

class CapturedSimpleType constructor(
	val captureStatus: ConstraintOrigin,
	override val constructor: TypeConstructor,
	val lowerType: TypedTypeBuilder?,
	override val attributes: SourceElement = SourceElement.empty(),
	override val isMarkedNullable: Boolean = false,
	val isProjectionNotNull: Boolean = false
) : SourceProvider(), CapturedTypeMarker {

	/**
	 * Builds the TypeConstructor from the projection and the type parameter, and leaves
	 * attributes, nullability and the projection flag at their defaults.
	 */
	constructor(
		captureStatus: ConstraintOrigin,
		lowerType: TypedTypeBuilder?,
		projection: TypeArgument,
		typeParameter: TypeParameterDescriptor
	) : this(captureStatus, TypeConstructor(projection, typeParameter = typeParameter), lowerType)

	override val arguments: List<TypeArgument>
		get() {
			return emptyList()
		}

	/**
	 * Each read creates a new error scope of kind CAPTURED_TYPE_SCOPE rather than reusing one.
	 */
	override val memberScope: TypeScope
		get() = createErrorScope(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true)

	override fun withAttributes(newAttributes: SourceElement): SourceProvider = CapturedSimpleType(this.captureStatus, this.constructor, this.lowerType, newAttributes, this.isMarkedNullable, this.isProjectionNotNull)

	override fun withNullability(nullable: Boolean): CapturedSimpleType = CapturedSimpleType(this.captureStatus, this.constructor, this.lowerType, this.attributes, nullable)

	/**
	 * Refines the constructor through the refiner and turns a non-null lowerType into an unwrapped
	 * simple type; a null lowerType stays null.
	 */
	override fun refine(kotlinTypeRefiner: TypeSubstitutor2): CapturedSimpleType = CapturedSimpleType(this.captureStatus, this.constructor.refine(kotlinTypeRefiner), this.lowerType?.let { kotlinTypeRefiner.toSimpleType(it).unwrapped() }, this.attributes, this.isMarkedNullable)
}
