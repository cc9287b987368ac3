/*
 * Describes an annotation by a given qualified name and argument map, with no source element and a
 * type looked up lazily among the built-in classes.
 */
package unnamed

internal class AnnotationDescriptorImpl(
    builtIns: KotlinBuiltIns,
    override val fqName: FqName,
    override val allValueArguments: Map<Name, ConstantValue<*>>,
) : AnnotationDescriptor {
    private val lazyType by lazy(LazyThreadSafetyMode.PUBLICATION) {
        builtIns.getBuiltInClassByFqName(fqName).defaultType
    }

    override val source: SourceElement get() = SourceElement.NO_SOURCE

    override val type: KotlinType get() = lazyType
}
