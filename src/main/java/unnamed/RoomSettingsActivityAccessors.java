/*
 * Static helpers that assign dependencies straight into RoomSettingsActivity fields: one sets the
 * live stream manager, the other the moderation view model factory.
 */
package unnamed;

import noice.app.modules.live.activity.RoomSettingsActivity;

public final class RoomSettingsActivityAccessors {
    public static void injectLiveStreamManager(final RoomSettingsActivity roomSettingsActivity, final LiveStreamManager liveStreamManager) {
        roomSettingsActivity.liveStreamManager = liveStreamManager;
    }

    public static void injectViewModelFactory(final RoomSettingsActivity roomSettingsActivity, final ModerationViewModel.Factory viewModelFactory) {
        roomSettingsActivity.viewModelFactory = viewModelFactory;
    }
}
