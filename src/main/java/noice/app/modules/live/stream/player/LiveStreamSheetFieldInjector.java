package noice.app.modules.live.stream.player;

import noice.app.modules.live.assistant.LiveStreamAssistant;

import unnamed.ChatListController;
import unnamed.GiftPresenter;
import unnamed.LiveStreamManager;

/**
 * Each setter writes one field on the sheet, and nothing checks the order of the calls or whether
 * an argument is null.
 */
public final class LiveStreamSheetFieldInjector {

    public static void setFactory(LiveStreamSheet instance, LiveStreamManager manager) {
        instance.manager = manager;
    }

    /**
     * The ChatListController is stored in the playerChats field.
     */
    public static void setHelper(LiveStreamSheet instance, ChatListController playerChats) {
        instance.playerChats = playerChats;
    }

    /**
     * The GiftPresenter is stored in the playerGifts field.
     */
    public static void setPresenter(LiveStreamSheet instance, GiftPresenter playerGifts) {
        instance.playerGifts = playerGifts;
    }

    public static void setLiveStreamAssistant(LiveStreamSheet instance, LiveStreamAssistant streamAssistant) {
        instance.streamAssistant = streamAssistant;
    }

    public static void setViewModelFactory(LiveStreamSheet instance, LiveStreamViewModel.LiveStreamViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
