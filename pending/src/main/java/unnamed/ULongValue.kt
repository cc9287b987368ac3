/*
 * Represents an unsigned long constant in Kotlin reflection's descriptor model, resolving its type
 * against a module and rendering itself as source text.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.resolve.constants.UnsignedValueConstant

class ULongValue(value: Long) : UnsignedValueConstant<Long>(value) {

    /**
     * Falls back to an error type of kind NOT_FOUND_UNSIGNED_TYPE when the module's dependencies
     * do not provide the ULong class.
     */
    override fun getType(module: ModuleDescriptor): KotlinType =
        module.findClassAcrossModuleDependencies(StandardNames.FqNames.uLong)?.defaultType
            ?: ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "ULong")

    /**
     * For example, a value of 5 renders as 5.toULong().
     */
    override fun toString(): String = "${value.toLong()}" + ".toULong()"
}
