/*
 * Holds a set of boolean feature flags as the bits of one int, and each flag contributes its own
 * mask. A set is built from the defaults of a flag array and checked by masking. It changes
 * through with, which returns a set instead of altering this one, so callers must keep the result.
 */
package unnamed;

public final class FeatureSet<F extends FeatureFlag> {

    public int bits;

    public FeatureSet(int bits) {
        this.bits = bits;
    }

    public static <F extends FeatureFlag> FeatureSet<F> of(F[] features) {
        // The check caps the array at 31 entries so the masks fit in an int, and the error names
        // the class of the first entry.
        if (features.length > 31) {
            String name = features[0].getClass().getName();
            throw new IllegalArgumentException(String.format(
                    "Can not use type `%s` with JacksonFeatureSet: too many entries (%d > 31)",
                    name, Integer.valueOf(features.length)));
        }
        int i = 0;
        for (F feature : features) {
            if (feature.enabledByDefault()) {
                i |= feature.getMask();
            }
        }
        return new FeatureSet<>(i);
    }

    public boolean isEnabled(F feature) {
        return (this.bits & feature.getMask()) != 0;
    }

    public FeatureSet<F> with(F feature) {
        int mask = feature.getMask() | this.bits;
        // If the bit is already set, the same instance comes back: bits 0b0101 with mask 0b0100
        // gives 0b0101, so this is returned.
        return mask == this.bits ? this : new FeatureSet<>(mask);
    }
}
