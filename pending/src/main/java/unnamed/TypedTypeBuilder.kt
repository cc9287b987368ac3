package unnamed

sealed class TypedTypeBuilder : KotlinType() {
    /**
     * @return copy of this type with the given nullability
     */
    abstract fun withNullable(nullable: Boolean): TypedTypeBuilder

    abstract fun withAnnotations(newAnnotations: TypeSubstitutor2): TypedTypeBuilder

    abstract fun withAttributes(newAttributes: TypeAttributeSet): TypedTypeBuilder

    /**
     * Final, so no subclass can make unwrap return anything but itself.
     */
    final override fun unwrap(): TypedTypeBuilder = this
}
