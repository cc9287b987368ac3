/*
 * Extension that returns the host's built-in Int, Long, Byte and Short types in that order.
 */
package unnamed

fun AnalyticsHost.collectSources(): Collection<KotlinType> {
    return listOf(
        builtIns.intType,
        builtIns.longType,
        builtIns.byteType,
        builtIns.shortType
    )
}
