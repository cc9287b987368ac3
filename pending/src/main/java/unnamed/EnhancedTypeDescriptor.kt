/*
 * Marker annotation descriptor that matters only by being present: every accessor throws
 * IllegalStateException, and toString gives a fixed label for debug output.
 */
package unnamed

private object EnhancedTypeDescriptor : AnnotationDescriptor {
    override fun getType(): KotlinType = throwUnsupported()
    override fun getDeclaredAnnotations(): NoSource = throwUnsupported()
    override fun getAllValueArguments(): Map<Name, ConstantValue<*>> = throwUnsupported()

    override fun toString() = "[EnhancedType]"

    private fun throwUnsupported(): Nothing {
        throw IllegalStateException("No methods should be called on this descriptor. Only its presence matters")
    }
}
