/*
 * A string constant whose type is the module's built-in string type, printed in quotes.
 */
package unnamed

class StringValue2(value: String) : ConstantValue<String>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.stringType

    override fun toString() = "\"$value\""
}
