/*
 * Returns a constant fully qualified view model class name string.
 */
package unnamed;

public final class AllParticipantsViewModelNames {
    public static String getClassName() {
        return "noice.app.modules.live.viewmodel.AllParticipantsViewModel";
    }
}
