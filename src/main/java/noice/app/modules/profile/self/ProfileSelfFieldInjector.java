/*
 * Two static setters that assign a LiveStreamManager and an assisted view model factory to a
 * ProfileSelfFragment; injectLiveRoomManager fills the streamManager field.
 */
package noice.app.modules.profile.self;

import unnamed.LiveStreamManager;

public final class ProfileSelfFieldInjector {

    public static void injectLiveRoomManager(ProfileSelfFragment instance, LiveStreamManager streamManager) {
        instance.streamManager = streamManager;
    }

    public static void injectViewModelFactory(ProfileSelfFragment instance, ProfileSelfViewModel.AssistedFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
