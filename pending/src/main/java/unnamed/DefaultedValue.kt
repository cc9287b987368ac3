/*
 * A ProvidableValue whose default comes from the given factory, passed straight through.
 */
package unnamed

class DefaultedValue<T>(defaultFactory: () -> T) : ProvidableValue<T>(defaultFactory)
