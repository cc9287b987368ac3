/*
 * Accepts a function only if no value parameter has a default value or a vararg element type; a
 * function with no parameters passes, because all is true on an empty list.
 */
package unnamed

internal object VarargsDefaultsChecker : FunctionChecker {
    override fun isValid(functionDescriptor: FunctionDescriptor): Boolean = functionDescriptor.valueParameters.all { !it.hasDefaultValue() && it.varargElementType == null }

    override val description: String = "should not have varargs or parameters with default values"
}
