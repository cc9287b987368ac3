/*
 * Supplies a LiveStreamSheet with its live stream manager, chat list controller, player gifts,
 * stream assistant and view model factory, each through its own static method that writes one
 * field.
 */
package noice.app.modules.live.stream.player;

import noice.app.modules.live.assistant.LiveStreamAssistant;

import unnamed.ChatListController;
import unnamed.PlayerGifts;
import unnamed.LiveStreamManager;

public final class LiveStreamSheetFieldInjector {

    public static void injectLiveRoomManager(LiveStreamSheet instance, LiveStreamManager manager) {
        // Named for a live room manager but takes a LiveStreamManager and stores it in the manager
        // field.
        instance.manager = manager;
    }

    public static void injectChatListController(LiveStreamSheet instance, ChatListController playerChats) {
        instance.playerChats = playerChats;
    }

    public static void injectPlayerGifts(LiveStreamSheet instance, PlayerGifts playerGifts) {
        instance.playerGifts = playerGifts;
    }

    public static void injectLiveStreamAssistant(LiveStreamSheet instance, LiveStreamAssistant streamAssistant) {
        instance.streamAssistant = streamAssistant;
    }

    public static void injectViewModelFactory(LiveStreamSheet instance, LiveStreamViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
