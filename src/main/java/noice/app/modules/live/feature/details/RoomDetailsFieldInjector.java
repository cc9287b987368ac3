/*
 * Static setters that place a live stream assistant, a live stream manager and a view model
 * factory into a RoomDetailsFragment's fields.
 */
package noice.app.modules.live.feature.details;

import noice.app.modules.live.assistant.LiveStreamAssistant;

import unnamed.LiveStreamManager;

public final class RoomDetailsFieldInjector {

    public static void setLiveStreamAssistant(RoomDetailsFragment instance, LiveStreamAssistant streamAssistant) {
        // Assigns directly with no null check, so a null argument leaves the field null.
        instance.streamAssistant = streamAssistant;
    }

    public static void setLiveStreamManager(RoomDetailsFragment instance, LiveStreamManager liveStreamManager) {
        instance.liveStreamManager = liveStreamManager;
    }

    public static void setViewModelFactory(RoomDetailsFragment instance, RoomDetailsViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
