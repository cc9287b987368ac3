/*
 * Base state with a mutable enabled flag, false initially; Enabled adds a late-set payload.
 */
package unnamed

abstract class EnablableState {

    var isEnabled: Boolean = false

    class Enabled : EnablableState() {
        lateinit var payload: TypeSubstitutor2
    }
}
