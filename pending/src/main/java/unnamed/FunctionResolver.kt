package unnamed

abstract class FunctionResolver {

    /**
     * Resolvers tried in order by [resolve].
     */
    abstract val resolvers: List<Resolver>

    /**
     * Returns the result of the first resolver that accepts the function.
     */
    fun resolve(functionDescriptor: FunctionDescriptor): ResolvedFunction {
        resolvers.forEach { resolver ->
            if (resolver.accepts(functionDescriptor))
                return resolver.resolve(functionDescriptor)
        }
        // An empty resolver list also ends here.
        return ResolvedFunction.UNRESOLVED
    }
}
