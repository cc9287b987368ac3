/*
 * Named argument that wraps a Class and derives its classId from it.
 */
package unnamed

class ClassContainer(name: Name?, val klass: Class<*>) : ArgumentValue(name), ClassArgument {

    override val classId: FqNameResolver get() = ClassTypes.Factory.forClass(klass)

}
