/*
 * Each object returns, from a static provide method, a fixed string: the fully qualified name of
 * one view model class. The strings are literals, not taken from a class reference, so moving or
 * renaming a view model leaves its key unchanged unless the string is edited too. The objects
 * share no state and can be called in any order.
 */
package unnamed

// The DI graph's view model keys (ActivityComponent.getViewModelKeys): each names its view model class,
// the key under which the view model factory map holds it.

object AllParticipantsViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.viewmodel.AllParticipantsViewModel"
}

object AppBrowserViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.browser.viewmodel.AppBrowserViewModel"
}

object BasePlayerViewModelKey {
    /**
     * This class lives under exoplayer rather than modules; each key follows its class's real
     * package, not a common prefix.
     */
    @JvmStatic fun provide(): String = "noice.app.exoplayer.BasePlayerViewModel"
}

object CampaignInfoViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.dialog.campaign_info.CampaignInfoViewModel"
}

object ChannelPodcastViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel"
}

object CoinHistoryViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.coins.viewmodel.CoinHistoryViewModel"
}

object CoinTopUpViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.coins.viewmodel.CoinTopUpViewModel"
}

object CollectionViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.dashboard.collection.viewmodel.CollectionViewModel"
}

object CompleteProfileViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.onboarding.viewmodel.CompleteProfileViewModel"
}

object CreateRoomPlusViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.feature.createroom.CreateRoomPlusViewModel"
}

object DashboardViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.dashboard.viewmodel.DashboardViewModel"
}

object DeleteAccountViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.onboarding.viewmodel.DeleteAccountViewModel"
}

object EpisodeListViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.podcast.viewmodel.EpisodeListViewModel"
}

object FilterViewModelKey {
    /**
     * The Filter view model sits under utils.filter, outside modules, and the key spells out that
     * package.
     */
    @JvmStatic fun provide(): String = "noice.app.utils.filter.FilterViewModel"
}

object FollowViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.follow.FollowViewModel"
}

object GiftPagerViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.stream.feature.gift.pager.GiftPagerViewModel"
}

object GiftSharedViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.stream.feature.gift.common.GiftSharedViewModel"
}

object HomeFragmentNewViewModelKey {
    /**
     * HomeFragmentNewViewModel is in home.viewholder and HomeFragmentViewModel is in
     * home.viewmodel; the two keys differ in both package and class name, so both can be held at
     * once.
     */
    @JvmStatic fun provide(): String = "noice.app.modules.dashboard.home.viewholder.HomeFragmentNewViewModel"
}

object HomeFragmentViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.dashboard.home.viewmodel.HomeFragmentViewModel"
}

object IndexPageViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.indexpages.viewmodel.IndexPageViewModel"
}

object LiveBlockListViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.viewmodel.LiveBlockListViewModel"
}

object LiveStreamSavedStateViewModelKey {
    /**
     * Under live.stream.core, a different package from LiveViewModel's live.viewmodel, even though
     * the two class names begin alike.
     */
    @JvmStatic fun provide(): String = "noice.app.modules.live.stream.core.LiveStreamSavedStateViewModel"
}

object LiveViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.viewmodel.LiveViewModel"
}

object MobileLoginViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.onboarding.viewmodel.MobileLoginViewModel"
}

object NewOnBoardingViewModelKey {
    /**
     * NewOnBoardingViewModel and OnBoardingViewModel share a package; the distinct class names
     * keep their keys apart.
     */
    @JvmStatic fun provide(): String = "noice.app.modules.onboarding.viewmodel.NewOnBoardingViewModel"
}

object OnBoardingViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.onboarding.viewmodel.OnBoardingViewModel"
}

object ProfileViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.profile.viewmodel.ProfileViewModel"
}

object PurchaseEntityViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.coins.viewmodel.PurchaseEntityViewModel"
}

object SearchViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.search.viewmodel.SearchViewModel"
}

object SpeakerRequestViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.viewmodel.SpeakerRequestViewModel"
}

object SubscriptionCancelViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.subscription.viewmodels.SubscriptionCancelViewModel"
}

object TransactionDetailsViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.coins.viewmodel.TransactionDetailsViewModel"
}

object UploadViewModelKey {
    @JvmStatic fun provide(): String = "noice.app.modules.live.viewmodel.UploadViewModel"
}

object UserProfileViewModelKey {
    /**
     * UserProfileViewModel is under profile.fragment.userprofile, apart from ProfileViewModel in
     * profile.viewmodel; the two keys are distinct strings.
     */
    @JvmStatic fun provide(): String = "noice.app.modules.profile.fragment.userprofile.UserProfileViewModel"
}

object VipSubscriptionViewModelKey {
    /**
     * The objects run in alphabetical order of view model name, which shows where a new key object
     * belongs.
     */
    @JvmStatic fun provide(): String = "noice.app.modules.coins.viewmodel.VipSubscriptionViewModel"
}
