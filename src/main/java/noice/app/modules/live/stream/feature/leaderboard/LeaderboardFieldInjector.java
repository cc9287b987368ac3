package noice.app.modules.live.stream.feature.leaderboard;

import unnamed.LiveStreamManager;

public final class LeaderboardFieldInjector {

    /**
     * Named setFactory, yet it stores the LiveStreamManager in the manager field.
     */
    public static void setFactory(LeaderBoardDialog instance, LiveStreamManager manager) {
        instance.manager = manager;
    }

    public static void setViewModelFactory(LeaderBoardDialog instance, LeaderboardViewModel.AssistedFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
