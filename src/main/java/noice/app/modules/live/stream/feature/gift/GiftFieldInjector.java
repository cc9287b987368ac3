package noice.app.modules.live.stream.feature.gift;

import unnamed.LiveStreamManager;

public final class GiftFieldInjector {

    /**
     * The method name says factory, but it assigns the manager field.
     */
    public static void setFactory(GiftDialog instance, LiveStreamManager manager) {
        instance.manager = manager;
    }

    public static void setViewModelFactory(GiftDialog instance, GiftViewModel.AssistedFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
