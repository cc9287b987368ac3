/*
 * Extension predicates on TypeNode for simple-type and nullability checks, the latter delegated to
 * TypeNodes.
 */
package unnamed

fun TypeNode.isSimpleType(): Boolean {
    val unwrapped: UnwrappedTypeNode = unwrap()
    return unwrapped is SimpleTypeNode || (unwrapped is WrappedTypeNode && unwrapped.inner() is SimpleTypeNode)
}

fun TypeNode.isNullableType(): Boolean = TypeNodes.isNullable(this)
