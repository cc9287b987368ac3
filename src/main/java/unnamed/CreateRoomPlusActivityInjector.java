package unnamed;

import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity;

/**
 * Injects a CreateRoomPlusActivity (Hilt's CreateRoomPlusActivity_GeneratedInjector); the DI
 * graph's activity component implements it.
 */
public interface CreateRoomPlusActivityInjector {
    void inject(CreateRoomPlusActivity instance);
}
