/*
 * Maps a raw annotation property value to the matching ArgumentValue subtype, so callers get a
 * typed wrapper plus its optional property name.
 */
package unnamed

/**
 * Represents a JVM resolved value of a single Annotation property.
 */
sealed class ArgumentValue(final override val name: Name?) : Named {
    companion object {
        fun create(value: Any, name: Name?): ArgumentValue {
            return when {
                // The checks run in order: enums first, then annotations, arrays and classes, and
                // anything else becomes a LiteralValue.
                ClassUtils.isEnum(value.javaClass) -> EnumEntryValue(name, value as Enum<*>)
                value is Annotation -> AnnotationValue(name, value)
                value is Array<*> -> ArrayValue(name, value)
                value is Class<*> -> ClassContainer(name, value)
                else -> LiteralValue(name, value);
            }
        }
    }
}
