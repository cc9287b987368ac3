package unnamed

interface ChunkedList<out T> {
    /**
     * Passes the chunks between [startIndex] and [exclusiveEndIndex] to [processor].
     */
    fun forEachChunk(startIndex: Int, exclusiveEndIndex: Int, processor: (Chunk<T>) -> Unit)

    operator fun get(logicalIndex: Int): Chunk<T>

    /**
     * The number of elements in the list.
     */
    val size: Int

    /**
     * Run of size elements starting at startIndex, carrying data.
     */
    class Chunk<out T>(
        public val startIndex: Int,
        public val size: Int,
        public val data: @UnsafeVariance T,
    ) {
        init {
            require(startIndex >= 0) {
                "startIndex should be >= 0, but was $startIndex"
            }
            // Empty chunks are rejected, so every chunk covers at least one element.
            require(size > 0) {
                "size should be >0, but was $size"
            }
        }
    }
}
