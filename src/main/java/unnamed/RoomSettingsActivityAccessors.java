package unnamed;

import noice.app.modules.live.activity.RoomSettingsActivity;

public final class RoomSettingsActivityAccessors {
    public static void setSettings(final RoomSettingsActivity roomSettingsActivity, final LiveStreamManager liveStreamManager) {
        roomSettingsActivity.liveStreamManager = liveStreamManager;
    }

    public static void setSettingsListener(final RoomSettingsActivity roomSettingsActivity, final ModerationViewModel.Factory liveStreamViewModel) {
        roomSettingsActivity.viewModelFactory = liveStreamViewModel;
    }
}
