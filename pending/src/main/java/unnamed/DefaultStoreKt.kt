/*
 * Shared local value whose default, without an override, is no store.
 */
package unnamed

val defaultStore: LocalValue<Store?> = localValueOf(defaultFactory = DefaultStoreInitializer)
