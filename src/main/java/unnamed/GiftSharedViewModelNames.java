/*
 * Returns a constant fully qualified view model class name string.
 */
package unnamed;

public final class GiftSharedViewModelNames {
    public static String getClassName() {
        return "noice.app.modules.live.stream.feature.gift.common.GiftSharedViewModel";
    }
}
