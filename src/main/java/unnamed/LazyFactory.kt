package unnamed

/** Makes the lazily created values PlayerState holds (created on first read, once). */
object LazyFactory {
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
