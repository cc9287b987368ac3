package unnamed;

import noice.app.modules.live.activity.RoomSettingsActivity;

/**
 * Injects a RoomSettingsActivity (Hilt's RoomSettingsActivity_GeneratedInjector); the DI graph's
 * activity component implements it.
 */
public interface RoomSettingsComponent {
    void inject(RoomSettingsActivity instance);
}
