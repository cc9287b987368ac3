/*
 * Wraps an integer solver value, with presets LOW 0, MEDIUM 4, HIGH 8.
 */
package unnamed

class SolverStrength(val solverValue: Int) {
    companion object {
        val LOW = SolverStrength(0)
        val MEDIUM= SolverStrength(4)
        val HIGH= SolverStrength(8)
    }
}
