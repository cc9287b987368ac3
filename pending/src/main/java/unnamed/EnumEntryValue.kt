/*
 * Exposes an enum constant's enum class as a ClassId and its constant name as a Name.
 */
package unnamed

import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.Name

internal class EnumEntryValue(name: Name?, private val value: Enum<*>) :
    ArgumentValue(name), EnumValueArgument {

    override val classId: ClassId?
        get() {
            var clazz: Class<*> = value.javaClass
            // A constant with its own body has an anonymous subclass, for which isEnum is false,
            // so the enclosing enum class is used.
            if (!clazz.isEnum) {
                clazz = clazz.enclosingClass
            }
            return ClassId.fromJavaClass(clazz)
        }

    override val entryName: Name?
        get() = Name.identifier(value.name)
}
