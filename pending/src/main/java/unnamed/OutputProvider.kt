/*
 * Extends BaseOutputProvider with a single call that returns an Output.
 */
package unnamed

interface OutputProvider : BaseOutputProvider {
    fun getOutput() : Output
}
