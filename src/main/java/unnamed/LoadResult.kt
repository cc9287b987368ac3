/*
 * A two-valued load outcome, SUCCESS or FAILURE, carrying no further detail.
 */
package unnamed

enum class LoadResult {
    SUCCESS,
    FAILURE
}
