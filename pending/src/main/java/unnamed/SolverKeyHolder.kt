/*
 * Interface whose execute runs a suspending block and returns its result.
 */
package unnamed

interface SolverKeyHolder : gx1.b {
    companion object Key : gx1.c<SolverKeyHolder>

    suspend fun <R> execute(block: suspend () -> R): R
}
