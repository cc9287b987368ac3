/*
 * Treats an int as valid when CapabilityCodes maps it to a nonzero code.
 */
package unnamed;

public final class CapabilityChecker implements NumberVerifier {
    public static final NumberVerifier INSTANCE = new CapabilityChecker();

    @Override
    public final boolean isValid(int i) {
        return CapabilityCodes.codeFor(i) != 0;
    }
}
