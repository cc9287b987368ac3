/*
 * Assigns a LiveStreamManager and an assisted view model factory to a LeaderBoardDialog's fields
 * through two static setters, without checks.
 */
package noice.app.modules.live.stream.feature.leaderboard;

import unnamed.LiveStreamManager;

public final class LeaderboardFieldInjector {

    public static void setLiveStreamManager(LeaderBoardDialog instance, LiveStreamManager manager) {
        instance.manager = manager;
    }

    public static void setViewModelFactory(LeaderBoardDialog instance, LeaderboardViewModel.AssistedFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
