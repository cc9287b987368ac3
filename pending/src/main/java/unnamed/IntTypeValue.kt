/*
 * Holds an Int constant whose type is the host module's built-in int type.
 */
package unnamed

internal class IntTypeValue(value: Int) : ConstantValue<Int>(value) {
    override fun getType(module: AnalyticsHost): SimpleType = module.builtIns.intType
}
