/*
 * Contract for a suspending load from an optional Path2 that yields a LoadResult.
 */
package unnamed

interface LibraryLoader {

    suspend fun load(path: Path2?): LoadResult
}
