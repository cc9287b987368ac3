/*
 * Static setters that store a LiveStreamManager and an assisted view model factory into a
 * GiftDialog's fields, with no checks.
 */
package noice.app.modules.live.stream.feature.gift;

import unnamed.LiveStreamManager;

public final class GiftFieldInjector {

    public static void setLiveStreamManager(GiftDialog instance, LiveStreamManager manager) {
        instance.manager = manager;
    }

    public static void setViewModelFactory(GiftDialog instance, GiftViewModel.AssistedFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
