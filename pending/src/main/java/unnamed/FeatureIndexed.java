/*
 * A toggleable feature that also reports an integer index for itself.
 */
package unnamed;

public interface FeatureIndexed extends ToggleableFeature {
   int featureIndex();
}
