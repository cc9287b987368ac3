/*
 * Builds a DefaultLocalValue whose default comes from the given factory.
 */
package unnamed

fun <T> createStateFlow(defaultFactory: Function0<T>): DefaultLocalValue<T> {
    return DefaultLocalValue(defaultFactory)
}
