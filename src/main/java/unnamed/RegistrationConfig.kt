/*
 * Holds whether registration is enabled; createDisabled builds an instance with it set to false.
 */
package unnamed

public class RegistrationConfig(public val isRegistrationEnabled: Boolean) {

    override fun toString(): String = "(isTokenRegistrationEnabled=$isRegistrationEnabled)"

    public companion object {

        public fun createDisabled(): RegistrationConfig = RegistrationConfig(false)
    }
}
