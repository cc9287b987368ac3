/*
 * Builds the app's Hilt object graph. The root ApplicationComponent caches app-wide objects: the
 * REST API clients, the BillingClientLifecycle, the LiveStreamManager, the LiveStreamAssistant, a
 * ScreenViewTracker and a ProfileUseCase. Nested classes serve services, activity-retained scopes,
 * view models, activities, fragments and views. Each child scope keeps references to its parents
 * and reads cached objects through the root's provider fields, while most repositories and use
 * cases are built anew on every factory call. Cached objects come from integer-keyed
 * SwitchingProvider classes wrapped in DoubleCheck.provider, so each is created on its first get
 * and reused after that. Builders collect one required instance and must receive it before build.
 * View models are found by fully qualified class name through the map from ViewModelComponent and
 * the key set from ActivityComponent, and those two lists must agree.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.flow.MutableStateFlow;

import noice.app.BaseApplication;
import noice.app.domain.profile.ProfileUseCase;
import noice.app.exoplayer.BasePlayerActivity;
import noice.app.exoplayer.BasePlayerViewModel;
import noice.app.exoplayer.PlayerDetailFragment;
import noice.app.model.ExtraData;
import noice.app.modules.browser.InAppBrowserActivity;
import noice.app.modules.browser.viewmodel.AppBrowserViewModel;
import noice.app.modules.chat.report.ReportActivity;
import noice.app.modules.clips.activities.ClipsActivity;
import noice.app.modules.coins.activity.CoinTopUpActivity;
import noice.app.modules.coins.client.BillingClientLifecycle;
import noice.app.modules.coins.viewmodel.CoinHistoryViewModel;
import noice.app.modules.coins.viewmodel.CoinTopUpViewModel;
import noice.app.modules.coins.viewmodel.PurchaseEntityViewModel;
import noice.app.modules.coins.viewmodel.TransactionDetailsViewModel;
import noice.app.modules.coins.viewmodel.VipSubscriptionViewModel;
import noice.app.modules.dashboard.activity.HomeActivity;
import noice.app.modules.dashboard.collection.viewmodel.CollectionViewModel;
import noice.app.modules.dashboard.home.activity.CreatePlaylistActivity;
import noice.app.modules.dashboard.home.activity.EditPlaylistActivity;
import noice.app.modules.dashboard.home.viewholder.HomeFragmentNewViewModel;
import noice.app.modules.dashboard.home.viewmodel.HomeFragmentViewModel;
import noice.app.modules.dashboard.viewmodel.DashboardViewModel;
import noice.app.modules.follow.FollowViewModel;
import noice.app.modules.indexpages.viewmodel.IndexPageViewModel;
import noice.app.modules.live.activity.EditRoomActivity;
import noice.app.modules.live.activity.InviteSpeakerActivity;
import noice.app.modules.live.activity.LiveRoomSummaryActivity;
import noice.app.modules.live.activity.PinChatActivity;
import noice.app.modules.live.activity.PreviewVideoRoomActivity;
import noice.app.modules.live.activity.RoomSettingsActivity;
import noice.app.modules.live.assistant.LiveStreamAssistant;
import noice.app.modules.live.dialog.campaign_info.CampaignInfoViewModel;
import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity;
import noice.app.modules.live.feature.createroom.CreateRoomPlusViewModel;
import noice.app.modules.live.feature.details.RoomDetailsFieldInjector;
import noice.app.modules.live.feature.details.RoomDetailsFragment;
import noice.app.modules.live.feature.details.RoomDetailsViewModel;
import noice.app.modules.live.event.LiveTrigger;
import noice.app.modules.live.model.RoomParticipant;
import noice.app.modules.live.model.message.LiveMessage;
import noice.app.modules.live.stream.common.StreamState;
import noice.app.modules.live.stream.common.StreamViewState;
import noice.app.modules.live.stream.core.LiveStreamSavedStateViewModel;
import noice.app.modules.live.stream.core.LiveStreamService;
import noice.app.modules.live.stream.core.usecase.InvertedParticipantUseCases;
import noice.app.modules.live.stream.feature.gift.GiftFieldInjector;
import noice.app.modules.live.stream.feature.gift.GiftDialog;
import noice.app.modules.live.stream.feature.gift.GiftViewModel;
import noice.app.modules.live.stream.feature.gift.common.GiftSharedViewModel;
import noice.app.modules.live.stream.feature.gift.pager.GiftPagerFragment;
import noice.app.modules.live.stream.feature.gift.pager.GiftPagerViewModel;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardFieldInjector;
import noice.app.modules.live.stream.feature.leaderboard.LeaderBoardDialog;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardViewModel;
import noice.app.modules.live.stream.player.LiveStreamSheet;
import noice.app.modules.live.stream.player.LiveStreamSheetFieldInjector;
import noice.app.modules.live.stream.player.LiveStreamViewModel;
import noice.app.modules.live.stream.player.components.sub.PlayerChatViewItem;
import noice.app.modules.live.viewmodel.AllParticipantsViewModel;
import noice.app.modules.live.viewmodel.LiveBlockListViewModel;
import noice.app.modules.live.viewmodel.LiveChatOptionViewModel;
import noice.app.modules.live.viewmodel.LiveViewModel;
import noice.app.modules.live.viewmodel.SpeakerRequestViewModel;
import noice.app.modules.live.viewmodel.UploadViewModel;
import noice.app.modules.onboarding.activity.CompleteProfileActivity;
import noice.app.modules.onboarding.activity.CompleteUserNameActivity;
import noice.app.modules.onboarding.activity.CountryChooserFragment;
import noice.app.modules.onboarding.activity.CustomSplashActivity;
import noice.app.modules.onboarding.activity.DeleteAccountActivity;
import noice.app.modules.onboarding.activity.EditGenreActivity;
import noice.app.modules.onboarding.activity.EditProfileActivity;
import noice.app.modules.onboarding.activity.ForceUpdateActivity;
import noice.app.modules.onboarding.activity.GenreSelectionActivity;
import noice.app.modules.onboarding.activity.LoginActivity;
import noice.app.modules.onboarding.activity.MobileLoginActivity;
import noice.app.modules.onboarding.activity.SplashActivity;
import noice.app.modules.onboarding.fragments.BirthdayFragment;
import noice.app.modules.onboarding.fragments.DeleteAccountFragment;
import noice.app.modules.onboarding.fragments.MobileNumberFragment;
import noice.app.modules.onboarding.fragments.OtpFragment;
import noice.app.modules.onboarding.fragments.SnaFragment;
import noice.app.modules.onboarding.fragments.UsernameFragment;
import noice.app.modules.onboarding.viewmodel.CompleteProfileViewModel;
import noice.app.modules.onboarding.viewmodel.DeleteAccountViewModel;
import noice.app.modules.onboarding.viewmodel.MobileLoginViewModel;
import noice.app.modules.onboarding.viewmodel.NewOnBoardingViewModel;
import noice.app.modules.onboarding.viewmodel.OnBoardingViewModel;
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel;
import noice.app.modules.podcast.viewmodel.EpisodeListViewModel;
import noice.app.modules.profile.fragment.ProfileFragment;
import noice.app.modules.profile.fragment.userprofile.UserProfileFragment;
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel;
import noice.app.modules.profile.self.ProfileSelfFieldInjector;
import noice.app.modules.profile.self.ProfileSelfFragment;
import noice.app.modules.profile.self.ProfileSelfViewModel;
import noice.app.modules.profile.viewmodel.ProfileViewModel;
import noice.app.modules.search.viewmodel.SearchViewModel;
import noice.app.modules.subscription.activity.SubscriptionCancelActivity;
import noice.app.modules.subscription.viewmodels.SubscriptionCancelViewModel;
import noice.app.rest.apiinterfaces.AccountingApiInterface;
import noice.app.rest.apiinterfaces.AdsApiInterface;
import noice.app.rest.apiinterfaces.AggregatedInterface;
import noice.app.rest.apiinterfaces.AssetApiInterface;
import noice.app.rest.apiinterfaces.CDNConfigApiInterface;
import noice.app.rest.apiinterfaces.CatalogApiInterface;
import noice.app.rest.apiinterfaces.CommunityApiInterface;
import noice.app.rest.apiinterfaces.ConfigurationApiInterface;
import noice.app.rest.apiinterfaces.LiveApiInterface;
import noice.app.rest.apiinterfaces.PlayListApiInterface;
import noice.app.rest.apiinterfaces.SearchApiInterface;
import noice.app.rest.apiinterfaces.SubscriptionApiInterface;
import noice.app.rest.apiinterfaces.UserApiInterface;
import noice.app.services.NoiceFirebaseMessagingService;
import noice.app.utils.filter.FilterViewModel;
import noice.app.views.MiniPlayerView;

/**
 * Root of the graph. One instance owns every DoubleCheck-cached provider, so each child component
 * built from it shares the same API clients, BillingClientLifecycle, LiveStreamManager,
 * LiveStreamAssistant, ScreenViewTracker and ProfileUseCase. It also serves as the entry point for
 * building service and activity-retained components and for AppEntryPoint.repository. A second
 * ApplicationComponent would hold a second, independent set of these objects.
 */
public final class ApplicationComponent implements SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, AppEntryPoint {
    /** The store a logout empties: the cached server responses (cache_data); Room refuses the main thread. */
    @Override
    public AppEntryPoint.Repository repository() {
        // Each call of repository() returns a new lambda, and each invocation of that lambda
        // starts a new thread. The database is fetched on that worker thread at the moment it
        // runs, not when repository() is called. The thread is never joined, so the caller carries
        // on before the clear finishes. An exception thrown on that thread ends it and does not
        // reach the caller.
        return () -> new Thread(() -> noice.app.BaseApplication.Companion.getAppDatabase().localCacheDao().clear()).start();
    }

    /**
     * Id 0, cached by DoubleCheck. It is the single SearchApiInterface returned by
     * searchApiInterface and passed into every SearchRepository.
     */
    public Provider<SearchApiInterface> searchApiProvider;

    /**
     * Id 1. The user client is read by the profile, channel and onboarding repositories and by the
     * messaging-service injection. Every reader gets this one instance.
     */
    public Provider<UserApiInterface> userApiProvider;

    /**
     * Id 2. It is shared by accountingApiInterface and every CoinRepository.
     */
    public Provider<AccountingApiInterface> accountingApiProvider;

    /**
     * Id 3. It feeds OnBoardingApiRepository and CountryRepository.
     */
    public Provider<CDNConfigApiInterface> cdnConfigApiProvider;

    /**
     * Id 4. The catalog client appears in many repository constructors across the components, and
     * all of them receive this same cached instance.
     */
    public Provider<CatalogApiInterface> catalogApiProvider;

    /**
     * Id 5. Read only when a CoinRepository is built.
     */
    public Provider<AssetApiInterface> assetApiProvider;

    /**
     * Id 6. Like the asset client, it is read only by coinsRepository.
     */
    public Provider<ConfigurationApiInterface> configurationApiProvider;

    /**
     * Id 7. The cached lifecycle keeps the CoinRepository that coinsRepository built on its first
     * get. That is a different instance from the CoinRepository each CoinTopUpViewModel receives.
     */
    public Provider<BillingClientLifecycle> billingClientLifecycleProvider;

    /**
     * Id 9. It is the LiveApiInterface behind every ToggleReminderUseCase built in the root and
     * fragment components.
     */
    public Provider<LiveApiInterface> dataSourceProvider;

    /**
     * Id 10. One InvertedParticipantUseCases, and so one InvertedParticipantRepository, is shared
     * by the LiveStreamManager, the LiveStreamAssistant and every LiveViewModel.
     */
    public Provider<InvertedParticipantUseCases> invertedParticipantUseCasesProvider;

    /**
     * Id 8. This single LiveStreamManager is handed to views, activities, fragments, dialogs and
     * ChatListController instances, so state kept in it is seen by all of them.
     */
    public Provider<LiveStreamManager> liveRoomManagerProvider;

    /**
     * Id 11. Read only when a DashboardApiRepository is built.
     */
    public Provider<PlayListApiInterface> playListApiProvider;

    /**
     * Id 12. It is shared by the LiveStreamSheet and RoomDetailsFragment injections.
     */
    public Provider<LiveStreamAssistant> liveStreamAssistantProvider;

    /**
     * Id 13. It is the third constructor argument of every ProfileRepository and
     * ChannelRepository.
     */
    public Provider<AggregatedInterface> aggregatedApiProvider;

    /**
     * Id 14 yields a ScreenViewTracker built with no arguments. Only getProfileSelfViewModel reads
     * it.
     */
    public Provider<ScreenViewTracker> sessionStoreProvider;

    /**
     * Id 15. Only AdsRepository reads it.
     */
    public Provider<AdsApiInterface> adsApiProvider;

    /**
     * Id 16. It is used by GetUserActivitiesUseCase, PerformActionUseCase and ReportRepository.
     */
    public Provider<CommunityApiInterface> communityApiProvider;

    /**
     * Id 17. SubscriptionRepository and SubscriptionRepository2 both take this same instance.
     */
    public Provider<SubscriptionApiInterface> subscriptionApiProvider;

    /**
     * Id 18. A single ProfileUseCase, with its ten helpers built once, is shared by every
     * UserProfileViewModel.
     */
    public Provider<ProfileUseCase> profileUseCaseProvider;

    /**
     * Supplies the Context and the Application through the ApplicationContextModule factory calls.
     * It is fixed for the component's lifetime.
     */
    public final ApplicationContextModule module;

    /**
     * Instance field initializers run before the constructor body, so self is already set when
     * initialize passes it to each SwitchingProvider.
     */
    public final ApplicationComponent self = this;

    /**
     * Builder.build calls this only after checking that the module was set.
     */
    public ApplicationComponent(ApplicationContextModule module) {
        this.module = module;
        // Only wraps the providers. Nothing is created until some field's first get.
        initialize(module);
    }

    /**
     * Usual path is builder().module(...).build(), which fails if the module step is skipped.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * BaseApplication receives no fields from this graph.
     */
    public void injectBaseApplication(BaseApplication baseApplication) {
    }

    /**
     * Each line pairs a field with a SwitchingProvider id. DoubleCheck.provider defers the call
     * into SwitchingProvider.get until the field's first get, then returns that first result on
     * every later get. Adding a cached dependency means adding a field, an id here and a matching
     * case in SwitchingProvider.get; a missing case makes get throw AssertionError carrying the
     * id.
     */
    public final void initialize(final ApplicationContextModule module) {
        this.searchApiProvider = DoubleCheck.provider(new SwitchingProvider<SearchApiInterface>(self, 0));
        this.userApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApiInterface>(self, 1));
        this.accountingApiProvider = DoubleCheck.provider(new SwitchingProvider<AccountingApiInterface>(self, 2));
        this.cdnConfigApiProvider = DoubleCheck.provider(new SwitchingProvider<CDNConfigApiInterface>(self, 3));
        this.catalogApiProvider = DoubleCheck.provider(new SwitchingProvider<CatalogApiInterface>(self, 4));
        this.assetApiProvider = DoubleCheck.provider(new SwitchingProvider<AssetApiInterface>(self, 5));
        this.configurationApiProvider = DoubleCheck.provider(new SwitchingProvider<ConfigurationApiInterface>(self, 6));
        this.billingClientLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<BillingClientLifecycle>(self, 7));
        // Ids 9 and 10 are assigned before id 8 on purpose. createLiveRoomManager (id 8) reads
        // invertedParticipantUseCasesProvider, so that field must be non-null before
        // liveRoomManagerProvider.get is first called.
        this.dataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LiveApiInterface>(self, 9));
        // Trace of first use: liveRoomManagerProvider.get reaches id 8, then
        // createLiveRoomManager, then invertedParticipantUseCasesProvider.get, then id 10, which
        // builds the use cases. A later liveStreamAssistantProvider.get reaches id 10 again and
        // receives that cached instance.
        this.invertedParticipantUseCasesProvider = DoubleCheck.provider(new SwitchingProvider<InvertedParticipantUseCases>(self, 10));
        this.liveRoomManagerProvider = DoubleCheck.provider(new SwitchingProvider<LiveStreamManager>(self, 8));
        this.playListApiProvider = DoubleCheck.provider(new SwitchingProvider<PlayListApiInterface>(self, 11));
        this.liveStreamAssistantProvider = DoubleCheck.provider(new SwitchingProvider<LiveStreamAssistant>(self, 12));
        this.aggregatedApiProvider = DoubleCheck.provider(new SwitchingProvider<AggregatedInterface>(self, 13));
        this.sessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<ScreenViewTracker>(self, 14));
        this.adsApiProvider = DoubleCheck.provider(new SwitchingProvider<AdsApiInterface>(self, 15));
        this.communityApiProvider = DoubleCheck.provider(new SwitchingProvider<CommunityApiInterface>(self, 16));
        this.subscriptionApiProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionApiInterface>(self, 17));
        // ProfileUseCase's factory reads the user, catalog, aggregated, community and live-API
        // fields. All of them are assigned in this method before any get can run.
        this.profileUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ProfileUseCase>(self, 18));
    }

    /**
     * Returns a new ChannelPodcastRepository with no graph dependencies on each call.
     */
    public ChannelPodcastRepository catalogRepository() {
        return new ChannelPodcastRepository();
    }

    /**
     * Not cached. Each call builds a new OnBoardingApiRepository over the three cached clients,
     * passed in the order CDN config, user, catalog.
     */
    public OnBoardingApiRepository onBoardingRepository() {
        return new OnBoardingApiRepository(this.cdnConfigApiProvider.get(), this.userApiProvider.get(), this.catalogApiProvider.get());
    }

    /**
     * Not cached. Each caller gets its own CoinRepository, while the accounting, asset and
     * configuration clients inside it are the shared ones.
     */
    public CoinRepository coinsRepository() {
        return new CoinRepository(accountingApiProvider.get(), assetApiProvider.get(), configurationApiProvider.get());
    }

    /**
     * Exposes the cached client to callers outside injection. Repeated calls return the same
     * instance, as do the user and search accessors below.
     */
    public AccountingApiInterface accountingApiInterface() {
        return this.accountingApiProvider.get();
    }

    public UserApiInterface userApiInterface() {
        return this.userApiProvider.get();
    }

    public SearchApiInterface searchApiInterface() {
        return this.searchApiProvider.get();
    }

    /**
     * The first call anywhere runs createBillingClientLifecycle. Later calls return that object.
     */
    public BillingClientLifecycle billingClientLifecycle() {
        return this.billingClientLifecycleProvider.get();
    }

    /**
     * Returns a fresh builder each time. Set the service with service(...) before build, or build
     * fails its Preconditions.checkBuilderRequirement check.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder(self);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Needs no argument. A builder from this method always builds successfully.
        return new ActivityRetainedComponentBuilder(self);
    }

    /**
     * A new SpeakerRepository (the room's speakers and participants) per call, each with its own
     * RoomEventLogger.
     */
    public final SpeakerRepository createRoomDataSource() {
        return new SpeakerRepository(new RoomEventLogger());
    }

    /**
     * Builds ten helpers positionally, in the order GetUserDetailsByUserNameUseCase,
     * GetUserActivitiesUseCase, GetProfileDataUseCase, ChannelListRepositoryWrapper,
     * PerformActionUseCase, BlockUserUseCase, UpdateUserPreferencesUseCase,
     * GetUserPreferencesUseCase, GetGenreUseCase, ToggleReminderUseCase. Eight of them get their
     * own new ProfileRepository, all over the same cached clients. Reached through id 18, so this
     * normally runs once per component.
     */
    public final ProfileUseCase createProfileUseCase() {
        return new ProfileUseCase(createFeedHelper(), createStatsHelper(),
                createCollectionHelper(), createAnalyticsHelper(), createGiftHelper(), createPurchaseHelper()
                , createWalletHelper(), createProfileHelper(), createCacheHelper(), createToggleReminderUseCase());
    }

    /**
     * Each call wraps a new AgoraTokenRepository. createLiveStreamAssistant passes the result as
     * the assistant's first argument.
     */
    public final AgoraTokenUseCase createAssistantRepository() {
        return new AgoraTokenUseCase(new AgoraTokenRepository());
    }

    /**
     * Reached through id 7. The Context comes from the module. The CoinRepository built here lives
     * as long as the cached lifecycle object.
     */
    public final BillingClientLifecycle createBillingClientLifecycle() {
        return new BillingClientLifecycle(ApplicationContextModule_ProvideContextFactory.provideContext(module), coinsRepository());
    }

    /**
     * Returns a BlockUserUseCase over a new ProfileRepository. createProfileUseCase passes it
     * sixth.
     */
    public final BlockUserUseCase createPurchaseHelper() {
        return new BlockUserUseCase(createProfileRepository());
    }

    /**
     * Each LiveChatRepository gets its own RoomEventLogger instance.
     */
    public final LiveChatRepository createChatRepository() {
        return new LiveChatRepository(new RoomEventLogger());
    }

    /**
     * Builds a new repository over the cached playlist and catalog clients, the same construction
     * as ViewModelComponent.createPlaylistRepository.
     */
    public final DashboardApiRepository createPlaylistRepository() {
        return new DashboardApiRepository(playListApiProvider.get(), catalogApiProvider.get());
    }

    /**
     * ChannelRepository receives the user, catalog and aggregated clients in that order. Both the
     * wrapper and the repository are new per call.
     */
    public final ChannelListRepositoryWrapper createAnalyticsHelper() {
        return new ChannelListRepositoryWrapper(new ChannelRepository(userApiProvider.get(), catalogApiProvider.get(), aggregatedApiProvider.get()));
    }

    /**
     * GetGenreUseCase over its own ProfileRepository. It is the ninth argument of ProfileUseCase.
     */
    public final GetGenreUseCase createCacheHelper() {
        return new GetGenreUseCase(createProfileRepository());
    }

    /**
     * Third argument of ProfileUseCase. A separate new ProfileRepository backs it.
     */
    public final GetProfileDataUseCase createCollectionHelper() {
        return new GetProfileDataUseCase(createProfileRepository());
    }

    /**
     * Combines a new ProfileRepository with the cached community client. It is the second argument
     * of ProfileUseCase.
     */
    public final GetUserActivitiesUseCase createStatsHelper() {
        return new GetUserActivitiesUseCase(createProfileRepository(), communityApiProvider.get());
    }

    /**
     * First argument of ProfileUseCase.
     */
    public final GetUserDetailsByUserNameUseCase createFeedHelper() {
        return new GetUserDetailsByUserNameUseCase(createProfileRepository());
    }

    /**
     * Eighth argument of ProfileUseCase.
     */
    public final GetUserPreferencesUseCase createProfileHelper() {
        return new GetUserPreferencesUseCase(createProfileRepository());
    }

    /**
     * A new GiftRepository and logger per call. GiftPagerViewModel, GiftViewModel and
     * LiveStreamViewModel each get their own.
     */
    public final GiftRepository createGiftRepository() {
        return new GiftRepository(new RoomEventLogger());
    }

    /**
     * Reached through provider id 10. Each direct call creates a new
     * InvertedParticipantRepository, shared by the three use cases.
     */
    public final InvertedParticipantUseCases createInvertedParticipantUseCases() {
        // Because id 10 is cached, this normally runs once per component. As a result, the
        // manager, the assistant and every LiveViewModel read and write one repository.
        InvertedParticipantRepository repository = new InvertedParticipantRepository();
        return new InvertedParticipantUseCases(new GetInvertedParticipantUseCase(repository),
                new UpdateInvertedParticipantUseCase(repository), new DeleteInvertedParticipantUseCase(repository));
    }

    /**
     * Needs the provider for id 10 to be assigned before liveStreamAssistantProvider.get is
     * called. initialize assigns it before id 12.
     */
    public final LiveStreamAssistant createLiveStreamAssistant() {
        // Argument order is token use case, shared inverted-participant use cases, then a new
        // logger. The first get on id 12 may also be what creates the id 10 instance.
        return new LiveStreamAssistant(createAssistantRepository(), invertedParticipantUseCasesProvider.get(),
                new RoomEventLogger());
    }

    /**
     * The state and the LiveRoomLoader are created fresh here and are not shared with other
     * consumers of those types. No sheet exists yet when the singleton is built.
     */
    public final LiveStreamManager createLiveRoomManager() {
        // The Context comes from the module, and LiveTrigger.INSTANCE is the fourth argument.
        // invertedParticipantUseCasesProvider.get creates the shared use cases if no earlier get
        // has.
        return new LiveStreamManager(new StreamState(), createModeratorRepository(), new LiveRoomLoader(),
                LiveTrigger.INSTANCE, ApplicationContextModule_ProvideContextFactory.provideContext(module), null, invertedParticipantUseCasesProvider.get());
    }

    public final ModerationRepository createModeratorRepository() {
        // This ModerationRepository wraps a new LiveRepository, unlike the no-argument one built
        // in ActivityComponent.createNavigationHelper.
        return new ModerationRepository(new LiveRepository());
    }

    public final PerformActionUseCase createGiftHelper() {
        // Fifth argument of ProfileUseCase. It combines a new ProfileRepository with the cached
        // community client.
        return new PerformActionUseCase(createProfileRepository(), communityApiProvider.get());
    }

    public final ProfileRepository createProfileRepository() {
        // Argument order is user, catalog, aggregated. The three other ProfileRepository factories
        // in the nested components use the same order.
        return new ProfileRepository(userApiProvider.get(), catalogApiProvider.get(), aggregatedApiProvider.get());
    }

    public final ToggleReminderUseCase createProfileSelfDataSource() {
        // Builds a new use case over the cached LiveApiInterface, the same construction as
        // createToggleReminderUseCase.
        return new ToggleReminderUseCase(dataSourceProvider.get());
    }

    public final UpdateUserPreferencesUseCase createWalletHelper() {
        // Seventh argument of ProfileUseCase.
        return new UpdateUserPreferencesUseCase(createProfileRepository());
    }

    public final ToggleReminderUseCase createToggleReminderUseCase() {
        // Tenth and last argument of ProfileUseCase.
        return new ToggleReminderUseCase(dataSourceProvider.get());
    }

    /**
     * Collects the ApplicationContextModule required by ApplicationComponent.
     */
    public static final class Builder {
        /**
         * Null until module(...) runs, and build rejects it while null.
         */
        public ApplicationContextModule module;

        public Builder() {
        }

        /**
         * Stores the module through Preconditions.checkNotNull; a later call replaces the earlier
         * value.
         */
        public Builder module(ApplicationContextModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Preconditions.checkBuilderRequirement checks that module was set before construction.
         * The return type is the base type, so callers do not see the concrete component.
         */
        public ApplicationComponent build() {
            Preconditions.checkBuilderRequirement(module, ApplicationContextModule.class);
            return new ApplicationComponent(module);
        }
    }

    /**
     * Provider that dispatches on an integer id to the matching factory call. Each get call runs
     * the factory again; whatever reuse happens comes from the DoubleCheck.provider wrapper applied in
     * initialize, not from this class.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Read only by the cases that call the component's create methods: ids 7, 8, 10, 12 and
         * 18.
         */
        public final ApplicationComponent singletonComponent;

        /**
         * Selects the switch case. It is fixed at construction.
         */
        public final int id;

        public SwitchingProvider(ApplicationComponent singletonComponent, int id) {
            this.singletonComponent = singletonComponent;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // The cases must stay aligned with the ids in initialize. For example, id 8 yields the
            // LiveStreamManager although that field is assigned after ids 9 and 10.
            switch (id) {
                case 0:
                    // Ids 0 to 6, 9, 11, 13 and 15 to 17 come from static factories that take no
                    // graph input.
                    return (T) SearchApiFactory.create();
                case 1:
                    return (T) UserApiFactory.create();
                case 2:
                    return (T) AccountingApiFactory.create();
                case 3:
                    return (T) CdnConfigApiFactory.create();
                case 4:
                    return (T) CatalogApiFactory.create();
                case 5:
                    return (T) AssetApiFactory.create();
                case 6:
                    return (T) ConfigurationApiFactory.create();
                case 7:
                    return (T) singletonComponent.createBillingClientLifecycle();
                case 8:
                    return (T) singletonComponent.createLiveRoomManager();
                case 9:
                    return (T) LiveApiFactory.create();
                case 10:
                    return (T) singletonComponent.createInvertedParticipantUseCases();
                case 11:
                    return (T) PlayListApiFactory.create();
                case 12:
                    return (T) singletonComponent.createLiveStreamAssistant();
                case 13:
                    return (T) AggregatedApiFactory.create();
                case 14:
                    // The only id built by a plain constructor.
                    return (T) new ScreenViewTracker();
                case 15:
                    return (T) AdsApiFactory.create();
                case 16:
                    return (T) CommunityApiFactory.create();
                case 17:
                    return (T) SubscriptionApiFactory.create();
                case 18:
                    return (T) singletonComponent.createProfileUseCase();
                default:
                    // Any id outside 0 to 18 fails with the id as the message.
                    throw new AssertionError(id);
            }
        }
    }

    /**
     * retainedComponentBuilder creates a new one each time. It holds only the root, so every
     * retained component it builds shares the root's cached objects.
     */
    public static final class ActivityRetainedComponentBuilder
            implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        public final ApplicationComponent singletonComponent;

        public ActivityRetainedComponentBuilder(ApplicationComponent singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * The holder is not kept: nothing in this graph injects a SavedStateHandle at the retained
         * scope.
         */
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            // A new ActivityRetainedComponent per build, each with its own lifecycle provider.
            return new ActivityRetainedComponent(singletonComponent);
        }
    }

    /**
     * serviceComponentBuilder hands out a new one each time. It collects one service.
     */
    public static final class ServiceComponentBuilder
            implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        /**
         * Null until service(...) is called.
         */
        public Service service;

        public final ApplicationComponent singletonComponent;

        public ServiceComponentBuilder(ApplicationComponent singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        @Override
        public ServiceComponent build() {
            // Fails if service(...) was not called with a service first.
            Preconditions.checkBuilderRequirement(service, Service.class);
            // The service is passed on, but ServiceComponent does not keep it.
            return new ServiceComponent(singletonComponent, service);
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            // Rejects null at once, so build's requirement check fails only when this setter was
            // never called.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    /**
     * Service scope. It caches nothing itself and has two inject overloads, which fill fields from
     * the root or from new objects.
     */
    public static final class ServiceComponent
            implements dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
        public final ApplicationComponent singletonComponent;

        public final ServiceComponent self = this;

        /**
         * The service argument is not stored. Only the root reference is kept.
         */
        public ServiceComponent(ApplicationComponent singletonComponent, Service service) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Overloads are chosen by the argument's static type, and each forwards to its matching
         * inject method.
         */
        public void inject(NoiceFirebaseMessagingService noiceFirebaseMessagingService) {
            injectNoiceFirebaseMessagingService(noiceFirebaseMessagingService);
        }

        public void inject(LiveStreamService liveStreamService) {
            injectLiveStreamService(liveStreamService);
        }

        public final NoiceFirebaseMessagingService injectNoiceFirebaseMessagingService(
                NoiceFirebaseMessagingService instance) {
            // Sets the field through a static injector helper. The user client is the cached
            // instance.
            NoiceFirebaseMessagingServiceFieldInjector.injectUserApiInterface(instance,
                    singletonComponent.userApiProvider.get());
            return instance;
        }

        /**
         * A new LiveRepository per injection.
         */
        public final LiveRepository createServiceHelper() {
            return new LiveRepository();
        }

        public final LiveStreamService injectLiveStreamService(LiveStreamService instance) {
            // Each injection replaces the service's repository with a new LiveRepository.
            instance.repository = createServiceHelper();
            return instance;
        }
    }

    /**
     * Hilt's activity-retained scope. It holds one cached ActivityRetainedLifecycle and hands out
     * activity component builders that share it.
     */
    public static final class ActivityRetainedComponent
            implements dagger.hilt.android.components.ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent self = this;

        /**
         * Raw Provider. Its get returns Object, so callers must cast.
         */
        public Provider activityRetainedLifecycleProvider;

        public ActivityRetainedComponent(ApplicationComponent singletonComponent) {
            this.singletonComponent = singletonComponent;
            // initializeProviders must run in the constructor so getActivityRetainedLifecycle() never
            // dereferences a null provider.
            initializeProviders();
        }

        /**
         * Casts the provider result to ActivityRetainedLifecycle. The provider with id 0 must keep
         * returning a value of that type.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        public final void initializeProviders() {
            // Wrapped with DoubleCheck.provider the same way as the singleton providers. Its only id is 0,
            // matching the single case below.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, self, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call builds a new ActivityComponentBuilder tied to this retained component.
            // Every activity component built through it shares this component's lifecycle object.
            return new ActivityComponentBuilder(singletonComponent, self);
        }

        /**
         * Same id-switch pattern as the root's SwitchingProvider, but with id 0 alone. The
         * component references it holds are not read by that case.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final ApplicationComponent singletonComponent;

            public final ActivityRetainedComponent activityRetainedComponent;

            public final int id;

            public SwitchingProvider(ApplicationComponent singletonComponent,
                    ActivityRetainedComponent activityRetainedComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        // The lifecycle comes from Hilt's module factory with no input.
                        // DoubleCheck makes it once per retained component.
                        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * View-model scope. It holds one provider per view model, the SavedStateHandle given to its
     * builder, and links to the root and retained components. Its create methods mostly build new
     * repositories over the root's cached API clients.
     */
    public static final class ViewModelComponent
            implements dagger.hilt.android.components.ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Like every provider field in this class, assigned a fixed id in initialize.
         * getHiltViewModelMap exposes these fields by class name.
         */
        public Provider<LiveViewModel> liveViewModelProvider;

        public Provider<MobileLoginViewModel> mobileLoginViewModelProvider;

        public Provider<NewOnBoardingViewModel> newOnBoardingViewModelProvider;

        public Provider<OnBoardingViewModel> onBoardingViewModelProvider;

        public Provider<ProfileViewModel> profileViewModelProvider;

        public Provider<PurchaseEntityViewModel> purchaseEntityViewModelProvider;

        public Provider<SearchViewModel> searchViewModelProvider;

        public Provider<SpeakerRequestViewModel> speakerRequestViewModelProvider;

        public Provider<SubscriptionCancelViewModel> subscriptionCancelViewModelProvider;

        public Provider<TransactionDetailsViewModel> transactionDetailsViewModelProvider;

        public Provider<UploadViewModel> uploadViewModelProvider;

        public Provider<UserProfileViewModel> userProfileViewModelProvider;

        public Provider<VipSubscriptionViewModel> vipSubscriptionViewModelProvider;

        public Provider<AllParticipantsViewModel> allParticipantsViewModelProvider;

        public Provider<AppBrowserViewModel> appBrowserViewModelProvider;

        public Provider<BasePlayerViewModel> basePlayerViewModelProvider;

        public Provider<CampaignInfoViewModel> campaignInfoViewModelProvider;

        public Provider<ChannelPodcastViewModel> channelPodcastViewModelProvider;

        public Provider<CoinHistoryViewModel> coinHistoryViewModelProvider;

        public Provider<CoinTopUpViewModel> coinTopUpViewModelProvider;

        public Provider<CollectionViewModel> collectionViewModelProvider;

        public Provider<CompleteProfileViewModel> completeProfileViewModelProvider;

        public Provider<CreateRoomPlusViewModel> createRoomPlusViewModelProvider;

        public Provider<DashboardViewModel> dashboardViewModelProvider;

        public Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

        public Provider<EpisodeListViewModel> episodeListViewModelProvider;

        public Provider<FilterViewModel> filterViewModelProvider;

        public Provider<FollowViewModel> followViewModelProvider;

        public Provider<GiftPagerViewModel> giftPagerViewModelProvider;

        public Provider<GiftSharedViewModel> giftSharedViewModelProvider;

        public Provider<HomeFragmentNewViewModel> homeFragmentNewViewModelProvider;

        public Provider<HomeFragmentViewModel> homeFragmentViewModelProvider;

        public Provider<IndexPageViewModel> indexPageViewModelProvider;

        public Provider<LiveBlockListViewModel> liveBlockListViewModelProvider;

        /**
         * The only provider whose view model reads savedStateHandle.
         */
        public Provider<LiveStreamSavedStateViewModel> liveStreamSavedStateViewModelProvider;

        public final ViewModelComponent self = this;

        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        /**
         * Read only by createLiveStreamSavedStateViewModel. Every other view model here ignores
         * it.
         */
        public final SavedStateHandle savedStateHandle;

        public ViewModelComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, SavedStateHandle savedStateHandle) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.savedStateHandle = savedStateHandle;
            // savedStateHandle is stored before initialize runs. initialize itself only records
            // ids and does not read the handle.
            initialize(savedStateHandle);
        }

        public final AdsRepository createAdsRepository() {
            // A new AdsRepository per call over the cached ads client. ChannelPodcastViewModel is
            // its caller.
            return new AdsRepository(singletonComponent.adsApiProvider.get());
        }

        public final AllParticipantsViewModel createAllParticipantsViewModel() {
            // Uses the root's createRoomDataSource, so each view model owns a separate
            // SpeakerRepository and logger.
            return new AllParticipantsViewModel(singletonComponent.createRoomDataSource());
        }

        public final AppBrowserViewModel createAppBrowserViewModel() {
            // ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.module)
            // supplies the first constructor argument. The same call appears for the coin history,
            // purchase entity, transaction details and VIP subscription view models.
            return new AppBrowserViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final BasePlayerViewModel createBasePlayerViewModel() {
            // Three new repositories per view model. The third is constructed directly rather than
            // through the root's catalogRepository.
            return new BasePlayerViewModel(createPlaylistRepository(), createProfileRepository(),
                    new ChannelPodcastRepository());
        }

        public final ChannelPodcastViewModel createChannelPodcastViewModel() {
            // Pairs a new playlist repository with a new ads repository.
            return new ChannelPodcastViewModel(createPlaylistRepository(), createAdsRepository());
        }

        public final CoinHistoryViewModel createCoinHistoryViewModel() {
            return new CoinHistoryViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final CoinTopUpViewModel createCoinTopUpViewModel() {
            // Receives a new CoinRepository plus the cached BillingClientLifecycle. That lifecycle
            // carries its own, separate CoinRepository.
            return new CoinTopUpViewModel(singletonComponent.coinsRepository(),
                    singletonComponent.billingClientLifecycleProvider.get());
        }

        public final CollectionViewModel createCollectionViewModel() {
            // CollectionViewModel, EpisodeListViewModel, FilterViewModel, FollowViewModel and
            // HomeFragmentNewViewModel each take only a new DashboardApiRepository.
            return new CollectionViewModel(createPlaylistRepository());
        }

        public final CompleteProfileViewModel createCompleteProfileViewModel() {
            // The onboarding repository is new per view model.
            return new CompleteProfileViewModel(singletonComponent.onBoardingRepository());
        }

        public final CountryRepository createConfigRepository() {
            // Country data is read through the cached CDN config client.
            return new CountryRepository(singletonComponent.cdnConfigApiProvider.get());
        }

        public final CreateRoomPlusViewModel createCreateRoomPlusViewModel() {
            // Both dependencies are new and take no graph input.
            return new CreateRoomPlusViewModel(new LiveApiRepository(), new RoomEventLogger());
        }

        /**
         * Ten factories in this class call this method, and each gets its own repository over the
         * shared playlist and catalog clients.
         */
        public final DashboardApiRepository createPlaylistRepository() {
            return new DashboardApiRepository(singletonComponent.playListApiProvider.get(),
                    singletonComponent.catalogApiProvider.get());
        }

        public final DashboardViewModel createDashboardViewModel() {
            // Three new repositories, each built over the shared clients.
            return new DashboardViewModel(singletonComponent.onBoardingRepository(), createPlaylistRepository(),
                    createProfileRepository());
        }

        public final ReportRepository createDeleteAccountRepository() {
            // Builds a ReportRepository over the cached community client. DeleteAccountViewModel
            // is its caller here.
            return new ReportRepository(singletonComponent.communityApiProvider.get());
        }

        public final DeleteAccountViewModel createDeleteAccountViewModel() {
            return new DeleteAccountViewModel(createDeleteAccountRepository());
        }

        public final EpisodeListViewModel createEpisodeListViewModel() {
            return new EpisodeListViewModel(createPlaylistRepository());
        }

        public final FilterViewModel createFilterViewModel() {
            return new FilterViewModel(createPlaylistRepository());
        }

        public final FollowViewModel createFollowViewModel() {
            return new FollowViewModel(createPlaylistRepository());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // Builds a new map on each call from the current provider fields. Keys are fully
            // qualified class names that LazyClassKeyMap matches against a requested Class's name.
            // For example, a request for LiveViewModel finds liveViewModelProvider, id 22, whose
            // get runs createLiveViewModel. Renaming or moving a class without editing its string
            // makes the lookup miss. ImmutableMap's build throws on a repeated key, and there must
            // be 35 entries.
            return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(35)
                    .put("noice.app.modules.live.viewmodel.AllParticipantsViewModel", allParticipantsViewModelProvider)
                    .put("noice.app.modules.browser.viewmodel.AppBrowserViewModel", appBrowserViewModelProvider)
                    .put("noice.app.exoplayer.BasePlayerViewModel", basePlayerViewModelProvider)
                    .put("noice.app.modules.live.dialog.campaign_info.CampaignInfoViewModel", campaignInfoViewModelProvider)
                    .put("noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel", channelPodcastViewModelProvider)
                    .put("noice.app.modules.coins.viewmodel.CoinHistoryViewModel", coinHistoryViewModelProvider)
                    .put("noice.app.modules.coins.viewmodel.CoinTopUpViewModel", coinTopUpViewModelProvider)
                    .put("noice.app.modules.dashboard.collection.viewmodel.CollectionViewModel", collectionViewModelProvider)
                    .put("noice.app.modules.onboarding.viewmodel.CompleteProfileViewModel", completeProfileViewModelProvider)
                    .put("noice.app.modules.live.feature.createroom.CreateRoomPlusViewModel", createRoomPlusViewModelProvider)
                    .put("noice.app.modules.dashboard.viewmodel.DashboardViewModel", dashboardViewModelProvider)
                    .put("noice.app.modules.onboarding.viewmodel.DeleteAccountViewModel", deleteAccountViewModelProvider)
                    .put("noice.app.modules.podcast.viewmodel.EpisodeListViewModel", episodeListViewModelProvider)
                    .put("noice.app.utils.filter.FilterViewModel", filterViewModelProvider)
                    .put("noice.app.modules.follow.FollowViewModel", followViewModelProvider)
                    .put("noice.app.modules.live.stream.feature.gift.pager.GiftPagerViewModel", giftPagerViewModelProvider)
                    .put("noice.app.modules.live.stream.feature.gift.common.GiftSharedViewModel", giftSharedViewModelProvider)
                    .put("noice.app.modules.dashboard.home.viewholder.HomeFragmentNewViewModel", homeFragmentNewViewModelProvider)
                    .put("noice.app.modules.dashboard.home.viewmodel.HomeFragmentViewModel", homeFragmentViewModelProvider)
                    .put("noice.app.modules.indexpages.viewmodel.IndexPageViewModel", indexPageViewModelProvider)
                    .put("noice.app.modules.live.viewmodel.LiveBlockListViewModel", liveBlockListViewModelProvider)
                    .put("noice.app.modules.live.stream.core.LiveStreamSavedStateViewModel", liveStreamSavedStateViewModelProvider)
                    .put("noice.app.modules.live.viewmodel.LiveViewModel", liveViewModelProvider)
                    .put("noice.app.modules.onboarding.viewmodel.MobileLoginViewModel", mobileLoginViewModelProvider)
                    .put("noice.app.modules.onboarding.viewmodel.NewOnBoardingViewModel", newOnBoardingViewModelProvider)
                    .put("noice.app.modules.onboarding.viewmodel.OnBoardingViewModel", onBoardingViewModelProvider)
                    .put("noice.app.modules.profile.viewmodel.ProfileViewModel", profileViewModelProvider)
                    .put("noice.app.modules.coins.viewmodel.PurchaseEntityViewModel", purchaseEntityViewModelProvider)
                    .put("noice.app.modules.search.viewmodel.SearchViewModel", searchViewModelProvider)
                    .put("noice.app.modules.live.viewmodel.SpeakerRequestViewModel", speakerRequestViewModelProvider)
                    .put("noice.app.modules.subscription.viewmodels.SubscriptionCancelViewModel", subscriptionCancelViewModelProvider)
                    .put("noice.app.modules.coins.viewmodel.TransactionDetailsViewModel", transactionDetailsViewModelProvider)
                    .put("noice.app.modules.live.viewmodel.UploadViewModel", uploadViewModelProvider)
                    .put("noice.app.modules.profile.fragment.userprofile.UserProfileViewModel", userProfileViewModelProvider)
                    .put("noice.app.modules.coins.viewmodel.VipSubscriptionViewModel", vipSubscriptionViewModelProvider).build());
        }

        /**
         * No view model here takes assisted arguments through the view-model factory.
         */
        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return ImmutableMap.of();
        }

        public final GiftPagerViewModel createGiftPagerViewModel() {
            // The GiftRepository comes from the root factory and is new per view model.
            return new GiftPagerViewModel(singletonComponent.createGiftRepository());
        }

        public final HomeFragmentNewViewModel createHomeFragmentNewViewModel() {
            return new HomeFragmentNewViewModel(createPlaylistRepository());
        }

        public final HomeFragmentViewModel createHomeFragmentViewModel() {
            // The NotificationApiRepository is constructed here with no arguments, so each
            // HomeFragmentViewModel gets its own.
            return new HomeFragmentViewModel(new NotificationApiRepository(), createSubscriptionRepository());
        }

        public final IndexPageRepository createIndexPageRepository() {
            // Index pages are read through the cached catalog client.
            return new IndexPageRepository(singletonComponent.catalogApiProvider.get());
        }

        public final IndexPageViewModel createIndexPageViewModel() {
            return new IndexPageViewModel(createIndexPageRepository());
        }

        /**
         * These providers are stored without the DoubleCheck.provider wrapper, so every get builds a new view
         * model. Ids 0 to 34 must match the cases in the nested SwitchingProvider.get.
         */
        public final void initialize(SavedStateHandle savedStateHandle) {
            // Ids follow the alphabetical order of the map keys. The id, not the field it is
            // stored in, decides which create method runs.
            allParticipantsViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 0);
            appBrowserViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 1);
            basePlayerViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 2);
            campaignInfoViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 3);
            channelPodcastViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 4);
            coinHistoryViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 5);
            coinTopUpViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 6);
            collectionViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 7);
            completeProfileViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 8);
            createRoomPlusViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 9);
            dashboardViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 10);
            deleteAccountViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 11);
            episodeListViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 12);
            filterViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 13);
            followViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 14);
            giftPagerViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 15);
            giftSharedViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 16);
            homeFragmentNewViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 17);
            homeFragmentViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 18);
            indexPageViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 19);
            liveBlockListViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 20);
            liveStreamSavedStateViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 21);
            liveViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 22);
            mobileLoginViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 23);
            newOnBoardingViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 24);
            onBoardingViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 25);
            profileViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 26);
            purchaseEntityViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 27);
            searchViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 28);
            speakerRequestViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 29);
            subscriptionCancelViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 30);
            transactionDetailsViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 31);
            uploadViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 32);
            userProfileViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 33);
            vipSubscriptionViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 34);
        }

        public final LiveBlockListViewModel createLiveBlockListViewModel() {
            // The block-list, upload and live view models each create their own
            // AgoraTokenRepository.
            return new LiveBlockListViewModel(new AgoraTokenRepository());
        }

        public final LiveStreamSavedStateViewModel createLiveStreamSavedStateViewModel() {
            // Passes this component's SavedStateHandle as the first argument.
            return new LiveStreamSavedStateViewModel(savedStateHandle, new AgoraTokenRepository());
        }

        public final LiveViewModel createLiveViewModel() {
            // Unlike its siblings, this factory reads a cached root object: the
            // InvertedParticipantUseCases at id 10, shared with the LiveStreamManager.
            return new LiveViewModel(new AgoraTokenRepository(), new ChannelPodcastRepository(),
                    singletonComponent.invertedParticipantUseCasesProvider.get());
        }

        public final MobileLoginViewModel createMobileLoginViewModel() {
            // The country repository comes from this component and the onboarding repository from
            // the root. Both are new.
            return new MobileLoginViewModel(singletonComponent.onBoardingRepository(), createConfigRepository());
        }

        public final NewOnBoardingViewModel createNewOnBoardingViewModel() {
            // Uses this class's ChannelRepository, not the root's ChannelListRepositoryWrapper.
            return new NewOnBoardingViewModel(singletonComponent.onBoardingRepository(), createChannelRepository(),
                    createPlaylistRepository());
        }

        public final OnBoardingViewModel createOnBoardingViewModel() {
            return new OnBoardingViewModel(singletonComponent.onBoardingRepository());
        }

        /**
         * Same construction as the root's createProfileRepository. Each call makes a separate
         * instance.
         */
        public final ProfileRepository createProfileRepository() {
            return new ProfileRepository(singletonComponent.userApiProvider.get(),
                    singletonComponent.catalogApiProvider.get(), singletonComponent.aggregatedApiProvider.get());
        }

        /**
         * Takes the same three cached clients as ProfileRepository, in the same order.
         */
        public final ChannelRepository createChannelRepository() {
            return new ChannelRepository(singletonComponent.userApiProvider.get(),
                    singletonComponent.catalogApiProvider.get(), singletonComponent.aggregatedApiProvider.get());
        }

        public final ProfileViewModel createProfileViewModel() {
            // Takes three repositories, all new per view model.
            return new ProfileViewModel(singletonComponent.onBoardingRepository(), createProfileRepository(),
                    createPlaylistRepository());
        }

        public final PurchaseEntityViewModel createPurchaseEntityViewModel() {
            return new PurchaseEntityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final SearchRepository createSearchRepository() {
            // Search requests go through the cached search client.
            return new SearchRepository(singletonComponent.searchApiProvider.get());
        }

        public final SearchViewModel createSearchViewModel() {
            return new SearchViewModel(singletonComponent.onBoardingRepository(), createSearchRepository());
        }

        public final SpeakerRequestViewModel createSpeakerRequestViewModel() {
            // Each view model gets its own SpeakerRepository, as AllParticipantsViewModel does.
            return new SpeakerRequestViewModel(singletonComponent.createRoomDataSource());
        }

        public final SubscriptionCancelViewModel createSubscriptionCancelViewModel() {
            // Uses SubscriptionRepository2, not the SubscriptionRepository given to
            // HomeFragmentViewModel and VipSubscriptionViewModel.
            return new SubscriptionCancelViewModel(createSubscriptionUseCase());
        }

        public final SubscriptionRepository createSubscriptionRepository() {
            return new SubscriptionRepository(singletonComponent.subscriptionApiProvider.get());
        }

        public final SubscriptionRepository2 createSubscriptionUseCase() {
            // Both subscription repository types wrap the same cached client.
            return new SubscriptionRepository2(singletonComponent.subscriptionApiProvider.get());
        }

        public final TransactionDetailsViewModel createTransactionDetailsViewModel() {
            return new TransactionDetailsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final UploadViewModel createUploadViewModel() {
            return new UploadViewModel(new AgoraTokenRepository());
        }

        public final UserProfileViewModel createUserProfileViewModel() {
            // Reads profileUseCaseProvider, so it depends on whatever reuse DoubleCheck.provider gives id 18
            // rather than building a fresh ProfileUseCase.
            return new UserProfileViewModel(singletonComponent.profileUseCaseProvider.get());
        }

        public final VipSubscriptionViewModel createVipSubscriptionViewModel() {
            // Three arguments: the Application from the module, a new CoinRepository and a new
            // SubscriptionRepository.
            return new VipSubscriptionViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.module), singletonComponent.coinsRepository(),
                    createSubscriptionRepository());
        }

        /**
         * Every case delegates to viewModelComponent except ids 3 and 16, which call no-argument
         * constructors. singletonComponent and activityRetainedComponent are held but no case
         * reads them.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final ApplicationComponent singletonComponent;

            public final ActivityRetainedComponent activityRetainedComponent;

            public final ViewModelComponent viewModelComponent;

            public final int id;

            public SwitchingProvider(ApplicationComponent singletonComponent,
                    ActivityRetainedComponent activityRetainedComponent, ViewModelComponent viewModelComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T) viewModelComponent.createAllParticipantsViewModel();
                    case 1:
                        return (T) viewModelComponent.createAppBrowserViewModel();
                    case 2:
                        return (T) viewModelComponent.createBasePlayerViewModel();
                    case 3:
                        return (T) new CampaignInfoViewModel();
                    case 4:
                        return (T) viewModelComponent.createChannelPodcastViewModel();
                    case 5:
                        return (T) viewModelComponent.createCoinHistoryViewModel();
                    case 6:
                        return (T) viewModelComponent.createCoinTopUpViewModel();
                    case 7:
                        return (T) viewModelComponent.createCollectionViewModel();
                    case 8:
                        return (T) viewModelComponent.createCompleteProfileViewModel();
                    case 9:
                        return (T) viewModelComponent.createCreateRoomPlusViewModel();
                    case 10:
                        return (T) viewModelComponent.createDashboardViewModel();
                    case 11:
                        return (T) viewModelComponent.createDeleteAccountViewModel();
                    case 12:
                        return (T) viewModelComponent.createEpisodeListViewModel();
                    case 13:
                        return (T) viewModelComponent.createFilterViewModel();
                    case 14:
                        return (T) viewModelComponent.createFollowViewModel();
                    case 15:
                        return (T) viewModelComponent.createGiftPagerViewModel();
                    case 16:
                        return (T) new GiftSharedViewModel();
                    case 17:
                        return (T) viewModelComponent.createHomeFragmentNewViewModel();
                    case 18:
                        return (T) viewModelComponent.createHomeFragmentViewModel();
                    case 19:
                        return (T) viewModelComponent.createIndexPageViewModel();
                    case 20:
                        return (T) viewModelComponent.createLiveBlockListViewModel();
                    case 21:
                        return (T) viewModelComponent.createLiveStreamSavedStateViewModel();
                    case 22:
                        return (T) viewModelComponent.createLiveViewModel();
                    case 23:
                        return (T) viewModelComponent.createMobileLoginViewModel();
                    case 24:
                        return (T) viewModelComponent.createNewOnBoardingViewModel();
                    case 25:
                        return (T) viewModelComponent.createOnBoardingViewModel();
                    case 26:
                        return (T) viewModelComponent.createProfileViewModel();
                    case 27:
                        return (T) viewModelComponent.createPurchaseEntityViewModel();
                    case 28:
                        return (T) viewModelComponent.createSearchViewModel();
                    case 29:
                        return (T) viewModelComponent.createSpeakerRequestViewModel();
                    case 30:
                        return (T) viewModelComponent.createSubscriptionCancelViewModel();
                    case 31:
                        return (T) viewModelComponent.createTransactionDetailsViewModel();
                    case 32:
                        return (T) viewModelComponent.createUploadViewModel();
                    case 33:
                        return (T) viewModelComponent.createUserProfileViewModel();
                    case 34:
                        return (T) viewModelComponent.createVipSubscriptionViewModel();
                    default:
                        // Ids outside 0 to 34 fail with the id as the message.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Collects the Fragment required by FragmentComponent; build fails if fragment(...) was not
     * called.
     */
    public static final class FragmentComponentBuilder
            implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        /**
         * Null until fragment(...) is called.
         */
        public Fragment fragment;

        public FragmentComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
            return this;
        }

        @Override
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            // The fragment reaches FragmentComponent's constructor but is not kept there.
            return new FragmentComponent(singletonComponent, activityRetainedComponent, activityComponent, fragment);
        }
    }

    /**
     * getHiltInternalFactoryFactory creates one and hands it to Hilt's internal factory. The same
     * builder may run several builds, and each build reads the handle last set.
     */
    public static final class ViewModelComponentBuilder
            implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        /**
         * Each savedStateHandle call overwrites this, and build uses the latest value.
         */
        public SavedStateHandle savedStateHandle;

        public ViewModelComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        /**
         * The lifecycle is not kept: no view model here registers on it.
         */
        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Preconditions.checkBuilderRequirement checks that a handle was set before the component
            // is built.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            // Each build yields a new ViewModelComponent and so a new set of uncached providers.
            return new ViewModelComponent(singletonComponent, activityRetainedComponent, savedStateHandle);
        }
    }

    /**
     * Builder for views hosted inside a fragment. The view is required, although
     * ViewWithFragmentComponent does not store it.
     */
    public static final class ViewWithFragmentComponentBuilder
            implements dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        public final FragmentComponent fragmentComponent;

        public View view;

        public ViewWithFragmentComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent,
                FragmentComponent fragmentComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }

        @Override
        public ViewWithFragmentComponentBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewWithFragmentComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentComponent(singletonComponent, activityRetainedComponent, activityComponent,
                    fragmentComponent, view);
        }
    }

    /**
     * Builder for views under an activity. A view must be set before build.
     */
    public static final class ViewComponentBuilder
            implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        public View view;

        public ViewComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public ViewComponentBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewComponent(singletonComponent, activityRetainedComponent, activityComponent, view);
        }
    }

    /**
     * Made per call by ActivityRetainedComponent.activityComponentBuilder. The activity must be
     * set before build.
     */
    public static final class ActivityComponentBuilder
            implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public Activity activity;

        public ActivityComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponent(singletonComponent, activityRetainedComponent, activity);
        }
    }

    /**
     * Holds only its parent components and has no inject methods, so fragment-hosted views receive
     * nothing from it.
     */
    public static final class ViewWithFragmentComponent
            implements dagger.hilt.android.components.ViewWithFragmentComponent, GeneratedComponent {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        public final FragmentComponent fragmentComponent;

        public final ViewWithFragmentComponent self = this;

        public ViewWithFragmentComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent,
                FragmentComponent fragmentComponent, View view) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }
    }

    /**
     * View scope. The only view types that receive fields are PlayerChatViewItem and
     * MiniPlayerView, both getting the shared LiveStreamManager.
     */
    public static final class ViewComponent
            implements dagger.hilt.android.components.ViewComponent, GeneratedComponent {
        public final ViewComponent self = this;

        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        /**
         * The view argument is not stored.
         */
        public ViewComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent, View view) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        public void inject(PlayerChatViewItem item) {
            injectPlayerChatViewItem(item);
        }

        public void inject(MiniPlayerView view) {
            injectMiniPlayerView(view);
        }

        public final MiniPlayerView injectMiniPlayerView(MiniPlayerView view) {
            // Receives the cached manager. The first view injected may be what creates it through
            // id 8.
            view.setLiveStreamManager(singletonComponent.liveRoomManagerProvider.get());
            return view;
        }

        public final PlayerChatViewItem injectPlayerChatViewItem(PlayerChatViewItem item) {
            // Gets the same shared manager as MiniPlayerView.
            item.setLiveStreamManager(singletonComponent.liveRoomManagerProvider.get());
            return item;
        }
    }

    /**
     * Activity scope. Most inject overloads are empty; only RoomSettingsActivity,
     * CoinTopUpActivity and EditRoomActivity receive fields.
     */
    public static final class ActivityComponent
            implements dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint, DefaultViewModelFactories.ActivityEntryPoint,
            BasePlayerActivityInjector, ClipsComponent, ReportComponent, RoomSettingsComponent,
            CreateRoomPlusActivityInjector {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent self = this;

        /**
         * The builder checks the activity for null, but this component does not keep it.
         */
        public ActivityComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, Activity activity) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Combines the set of allowed view model keys and a builder for new ViewModelComponents.
         * The key set must match the key map in ViewModelComponent.getHiltViewModelMap.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call builds a new key set and a new ViewModelComponentBuilder. Maps.asMap gives
            // a view in which every allowed key maps to true, and LazyClassKeyMap exposes that
            // view by Class.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    LazyClassKeyMap.of(Maps.asMap(getViewModelKeys(), key -> true)),
                    new ViewModelComponentBuilder(singletonComponent, activityRetainedComponent));
        }

        /**
         * Empty overloads like this one leave the activity untouched. Giving such an activity a
         * field means filling in its body.
         */
        public void inject(EditProfileActivity activity) {

        }

        public void inject(PreviewVideoRoomActivity activity) {

        }

        public void inject(CreatePlaylistActivity activity) {

        }

        public void inject(EditPlaylistActivity activity) {

        }

        @Override
        public void inject(CreateRoomPlusActivity activity) {

        }

        public void inject(MobileLoginActivity activity) {

        }

        public void inject(LoginActivity activity) {

        }

        public void inject(InviteSpeakerActivity activity) {

        }

        public void inject(SplashActivity activity) {

        }

        public void inject(InAppBrowserActivity activity) {

        }

        public void inject(LiveRoomSummaryActivity activity) {

        }

        public void inject(PinChatActivity activity) {

        }

        @Override
        public void inject(ClipsActivity activity) {

        }

        public void inject(CompleteProfileActivity activity) {

        }

        public void inject(DeleteAccountActivity activity) {

        }

        public void inject(CompleteUserNameActivity activity) {

        }

        @Override
        public void inject(ReportActivity activity) {

        }

        public void inject(SubscriptionCancelActivity activity) {

        }

        public void inject(CustomSplashActivity activity) {

        }

        public void inject(ForceUpdateActivity activity) {

        }

        public void inject(EditGenreActivity activity) {

        }

        public void inject(GenreSelectionActivity activity) {

        }

        /**
         * HomeActivity is injected like the other player activities (injectBasePlayer).
         */
        public void inject(HomeActivity activity) {
            injectHomeActivity(activity);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder(singletonComponent, activityRetainedComponent, self);
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            return new ViewComponentBuilder(singletonComponent, activityRetainedComponent, self);
        }

        public final HomeActivity injectHomeActivity(HomeActivity instance) {
            // Delegates to injectBasePlayer, which returns the instance unchanged.
            injectBasePlayer(instance);
            return instance;
        }

        /**
         * Each call builds a moderation view model around a new ModerationRepository.
         */
        public final ModerationViewModel createNavigationHelper() {
            return new ModerationViewModel(new ModerationRepository());
        }

        /**
         * Every create on the returned factory builds a new ModerationViewModel.
         */
        public final ModerationViewModel.Factory createNavigatorFactory() {
            return new ModerationViewModel.Factory() {
                @Override
                public ModerationViewModel create() {
                    return self.createNavigationHelper();
                }
            };
        }

        public Set<String> getViewModelKeys() {
            // Uses Guava's overload with six leading elements plus an array, giving 6 + 29 = 35
            // keys. ImmutableSet drops a duplicate silently, unlike the map, so keep both lists in
            // the same order to compare them by eye.
            return ImmutableSet.of(AllParticipantsViewModelKey.provide(), AppBrowserViewModelKey.provide(),
                    BasePlayerViewModelKey.provide(), CampaignInfoViewModelKey.provide(),
                    ChannelPodcastViewModelKey.provide(), CoinHistoryViewModelKey.provide(),
                    new String[]{CoinTopUpViewModelKey.provide(), CollectionViewModelKey.provide(),
                    CompleteProfileViewModelKey.provide(), CreateRoomPlusViewModelKey.provide(),
                    DashboardViewModelKey.provide(), DeleteAccountViewModelKey.provide(),
                    EpisodeListViewModelKey.provide(), FilterViewModelKey.provide(), FollowViewModelKey.provide(),
                    GiftPagerViewModelKey.provide(), GiftSharedViewModelKey.provide(),
                    HomeFragmentNewViewModelKey.provide(), HomeFragmentViewModelKey.provide(),
                    IndexPageViewModelKey.provide(), LiveBlockListViewModelKey.provide(),
                    LiveStreamSavedStateViewModelKey.provide(), LiveViewModelKey.provide(),
                    MobileLoginViewModelKey.provide(), NewOnBoardingViewModelKey.provide(),
                    OnBoardingViewModelKey.provide(), ProfileViewModelKey.provide(),
                    PurchaseEntityViewModelKey.provide(), SearchViewModelKey.provide(),
                    SpeakerRequestViewModelKey.provide(), SubscriptionCancelViewModelKey.provide(),
                    TransactionDetailsViewModelKey.provide(), UploadViewModelKey.provide(),
                    UserProfileViewModelKey.provide(), VipSubscriptionViewModelKey.provide()});
        }

        /**
         * Sets the moderation view model factory before the LiveStreamManager; both come from this
         * component or the singleton.
         */
        public final RoomSettingsActivity injectRoomSettingsActivity(RoomSettingsActivity instance) {
            RoomSettingsActivityAccessors.injectViewModelFactory(instance, createNavigatorFactory());
            RoomSettingsActivityAccessors.injectLiveStreamManager(instance,
                    singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        public final CoinTopUpActivity injectCoinTopUpActivity(CoinTopUpActivity instance) {
            // Writes the cached billing lifecycle straight into the field.
            instance.billingClientLifecycle = singletonComponent.billingClientLifecycleProvider.get();
            return instance;
        }

        /**
         * BasePlayerActivity has no injected field (no LiveStreamManager field to set), so nothing
         * is set here.
         */
        public final BasePlayerActivity injectBasePlayer(BasePlayerActivity instance) {
            return instance;
        }

        public final EditRoomActivity injectEditRoomActivity(EditRoomActivity instance) {
            // Writes the field directly. This is the same manager that views and fragments
            // receive.
            instance.liveRoomManager = singletonComponent.liveRoomManagerProvider.get();
            return instance;
        }

        @Override
        public void inject(RoomSettingsActivity activity) {
            injectRoomSettingsActivity(activity);
        }

        public void inject(CoinTopUpActivity activity) {
            injectCoinTopUpActivity(activity);
        }

        @Override
        public void inject(BasePlayerActivity activity) {
            injectBasePlayer(activity);
        }

        public void inject(EditRoomActivity activity) {
            injectEditRoomActivity(activity);
        }
    }

    /**
     * Fragment scope. It wires live-stream and profile fragments and dialogs, mostly by giving
     * them the cached LiveStreamManager and anonymous assisted factories whose create methods pass
     * runtime arguments into new view models.
     */
    public static final class FragmentComponent
            implements dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
            UsernameFragmentInjector, UserKaryaFragmentInjector, HomeLihatSemuaFragmentInjector, BottomSheetInjector {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        public final FragmentComponent self = this;

        public FragmentComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent,
                Fragment fragment) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            // The fragment is not stored.
            this.activityComponent = activityComponent;
        }

        /**
         * Returns the same kind of result as the activity, so fragments use the activity's view
         * model key set.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // Each call gives a new builder. Views built from it have this fragment component as
            // their parent.
            return new ViewWithFragmentComponentBuilder(singletonComponent, activityRetainedComponent,
                    activityComponent, self);
        }

        public final GiftViewModel.AssistedFactory createGiftFactory() {
            // Each create call builds a new GiftViewModel around the given StreamState.
            return new GiftViewModel.AssistedFactory() {

                @Override
                public GiftViewModel create(StreamState state) {
                    return getGiftViewModel(state);
                }
            };
        }

        public final GiftHistoryViewModel.ViewModelFactory createGiftStateFactory() {
            // Each create passes the state straight into a new GiftHistoryViewModel.
            return new GiftHistoryViewModel.ViewModelFactory() {
                @Override
                public GiftHistoryViewModel create(StreamState state) {
                    return getGiftState(state);
                }
            };
        }

        public final GiftViewModel getGiftViewModel(StreamState state) {
            // The gift repository and logger are new per view model, and the state comes last.
            return new GiftViewModel(singletonComponent.createGiftRepository(),
                    new RoomEventLogger(), state);
        }

        /**
         * A new GiftHistoryRepository per view model.
         */
        public final GiftHistoryViewModel getGiftState(StreamState state) {
            return new GiftHistoryViewModel(new GiftHistoryRepository(), state);
        }

        public final GiftDialog injectGiftFeature(GiftDialog instance) {
            // The manager is set before the factory.
            GiftFieldInjector.setLiveStreamManager(instance, singletonComponent.liveRoomManagerProvider.get());
            GiftFieldInjector.setViewModelFactory(instance, createGiftFactory());
            return instance;
        }

        public void inject(GiftDialog fragment) {
            injectGiftFeature(fragment);
        }

        /**
         * Sets the LiveStreamManager first, then the gift history view model factory.
         */
        public final GiftHistoryDialog injectMembers(GiftHistoryDialog instance) {
            instance.setManager(singletonComponent.liveRoomManagerProvider.get());
            instance.viewModelFactory = createGiftStateFactory();
            return instance;
        }

        public void inject(GiftHistoryDialog fragment) {
            injectMembers(fragment);
        }

        public final GiftPagerFragment injectGiftPager(GiftPagerFragment instance) {
            // Only the shared manager is set.
            instance.setManager(singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        public void inject(GiftPagerFragment fragment) {
            injectGiftPager(fragment);
        }

        /**
         * DeleteAccountFragment and the other empty overloads receive nothing.
         */
        public void inject(DeleteAccountFragment fragment) {

        }

        public final ProfileSelfFragment injectProfileSelfFragment(ProfileSelfFragment instance) {
            // The manager is set first, then the assisted factory.
            ProfileSelfFieldInjector.injectLiveRoomManager(instance, singletonComponent.liveRoomManagerProvider.get());
            ProfileSelfFieldInjector.injectViewModelFactory(instance, createProfileSelfFactory());
            return instance;
        }

        public final ProfileSelfViewModel.AssistedFactory createProfileSelfFactory() {
            // create forwards the extras and the type string unchanged.
            return new ProfileSelfViewModel.AssistedFactory() {
                @Override
                public ProfileSelfViewModel create(ExtraData extras, String type) {
                    return getProfileSelfViewModel(extras, type);
                }
            };
        }

        public final LeaderboardRepository createLeaderboardRepository() {
            // A new repository with its own logger. LeaderboardViewModel and LiveStreamViewModel
            // each get one.
            return new LeaderboardRepository(new RoomEventLogger());
        }

        public final LeaderboardViewModel getLeaderboardViewModel(StreamState streamState) {
            return new LeaderboardViewModel(createLeaderboardRepository(), streamState);
        }

        public final LeaderboardViewModel.AssistedFactory createLeaderboardFactory() {
            // Each create yields a new LeaderboardViewModel for the passed state.
            return new LeaderboardViewModel.AssistedFactory() {
                @Override
                public LeaderboardViewModel create(StreamState state) {
                    return getLeaderboardViewModel(state);
                }
            };
        }

        public void inject(LeaderBoardDialog fragment) {
            injectLeaderboard(fragment);
        }

        public void inject(ProfileFragment fragment) {

        }

        public void inject(CountryChooserFragment fragment) {

        }

        public void inject(MobileNumberFragment fragment) {

        }

        public void inject(OtpFragment fragment) {

        }

        public void inject(RoomDetailsFragment rdFragment) {
            injectRoomDetailsFragment(rdFragment);
        }

        public final RoomDetailsViewModel.Factory createRoomDetailsFactory() {
            // Each create call passes its Bundle to getRoomDetailsViewModel.
            return new RoomDetailsViewModel.Factory() {
                @Override
                public RoomDetailsViewModel create(Bundle bundle) {
                    return getRoomDetailsViewModel(bundle);
                }
            };
        }

        /**
         * The Bundle is passed unchanged to the view model. The LiveRoomLoader, the repositories and
         * the logger are new per call, while the LiveStreamManager is shared.
         */
        public final RoomDetailsViewModel getRoomDetailsViewModel(Bundle bundle) {
            return new RoomDetailsViewModel(
                    new LiveApiRepository(),
                    new ChannelPodcastRepository(),
                    new LiveRoomLoader(),
                    singletonComponent.liveRoomManagerProvider.get(),
                    new RoomEventLogger(),
                    bundle
            );
        }

        public final CampaignRepository createStreamPlayerHelper() {
            // A CampaignRepository with its own logger, one per LiveStreamViewModel.
            return new CampaignRepository(new RoomEventLogger());
        }

        public final ProfileRepository createProfileRepositoryFromApp() {
            // Same construction as the root's createProfileRepository.
            return new ProfileRepository(
                    singletonComponent.userApiProvider.get(),
                    singletonComponent.catalogApiProvider.get(),
                    singletonComponent.aggregatedApiProvider.get()
            );
        }

        public final DashboardApiRepository createPlaylistRepositoryFromApp() {
            // Same construction as ViewModelComponent.createPlaylistRepository.
            // getRoomParticipantViewModel is its caller.
            return new DashboardApiRepository(
                    singletonComponent.playListApiProvider.get(),
                    singletonComponent.catalogApiProvider.get()
            );
        }

        /**
         * Despite its name, this returns a GetProfileDataUseCase built on a new ProfileRepository.
         */
        public final GetProfileDataUseCase createPlaylistCoordinatorFromApp() {
            return new GetProfileDataUseCase(createProfileRepositoryFromApp());
        }

        public void inject(LiveParticipantOptionDialog fragment) {
            // The argument's static type picks the LiveParticipantOptionDialog overload of
            // injectMembers.
            injectMembers(fragment);
        }

        public void inject(AllSpeakersFragment fragment) {
            injectMembers(fragment);
        }

        public final AllSpeakersFragment injectMembers(AllSpeakersFragment instance) {
            // Only the shared manager is set.
            instance.setLiveStreamManager(singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        public final LiveChatOptionViewModel.AssistedFactory createLiveChatOptionFactory() {
            // Each create wraps the given LiveMessage in a new view model.
            return new LiveChatOptionViewModel.AssistedFactory() {

                @Override
                public LiveChatOptionViewModel create(LiveMessage message) {
                    return getLiveChatOptionViewModel(message);
                }
            };
        }

        public final LiveParticipantOptionViewModel.ViewModelFactory createRoomParticipantFactory() {
            // Each create builds a view model for the given RoomParticipant.
            return new LiveParticipantOptionViewModel.ViewModelFactory() {

                @Override
                public LiveParticipantOptionViewModel create(RoomParticipant item) {
                    return getRoomParticipantViewModel(item);
                }
            };
        }

        public final LiveParticipantOptionViewModel getRoomParticipantViewModel(RoomParticipant item) {
            // Four arguments: a token repository, a playlist repository, a new SpeakerRepository
            // from the root, then the participant.
            return new LiveParticipantOptionViewModel(
                    new AgoraTokenRepository(),
                    createPlaylistRepositoryFromApp(),
                    singletonComponent.createRoomDataSource(),
                    item
            );
        }

        public final LiveChatOptionViewModel getLiveChatOptionViewModel(LiveMessage msg) {
            return new LiveChatOptionViewModel(new AgoraTokenRepository(), msg);
        }

        public final LiveParticipantOptionDialog injectMembers(LiveParticipantOptionDialog instance) {
            // Sets only the factory. No manager is given to this dialog.
            instance.setViewModelFactory(createRoomParticipantFactory());
            return instance;
        }

        public final LiveChatOptionDialog injectMembers(LiveChatOptionDialog instance) {
            // Sets only the factory, as for the participant dialog.
            instance.setViewModelFactory(createLiveChatOptionFactory());
            return instance;
        }

        public void inject(LiveChatOptionDialog fragment) {
            injectMembers(fragment);
        }

        @Override
        public void inject(UsernameFragment fragment) {

        }

        public final LiveStreamViewModel.Factory createLiveStreamViewModelFactory() {
            // Forwards the state flow and the view state unchanged to getLiveStreamViewModel.
            return new LiveStreamViewModel.Factory() {
                @Override
                public LiveStreamViewModel create(MutableStateFlow<StreamState> stateFlowSource, StreamViewState params) {
                    return getLiveStreamViewModel(stateFlowSource, params);
                }
            };
        }

        @Override
        public void inject(LiveStreamSheet liveStreamSheet) {
            injectLiveStreamSheet(liveStreamSheet);
        }

        /**
         * Five fields are set. The chat list controller and PlayerGifts are new per injection, while
         * the LiveStreamManager and LiveStreamAssistant are the shared providers' results.
         */
        public final LiveStreamSheet injectLiveStreamSheet(LiveStreamSheet instance) {
            LiveStreamSheetFieldInjector.injectLiveRoomManager(instance, singletonComponent.liveRoomManagerProvider.get());
            // The controller is injected before it is handed over, so its streamManager is already
            // the same manager the sheet holds.
            LiveStreamSheetFieldInjector.injectChatListController(instance, createChatListController());
            LiveStreamSheetFieldInjector.injectPlayerGifts(instance, new PlayerGifts());
            LiveStreamSheetFieldInjector.injectLiveStreamAssistant(instance,
                    singletonComponent.liveStreamAssistantProvider.get());
            LiveStreamSheetFieldInjector.injectViewModelFactory(instance, createLiveStreamViewModelFactory());
            return instance;
        }

        public final ChatListController injectChatListController(ChatListController instance) {
            // Writes the field directly. The controller needs no other dependency.
            instance.streamManager = singletonComponent.liveRoomManagerProvider.get();
            return instance;
        }

        public final ChatListController createChatListController() {
            // Constructs, then injects, so streamManager is set when the controller is returned.
            return injectChatListController(new ChatListController());
        }

        /**
         * Each view model gets its own new ReactionRepository and CampaignRepository.
         */
        public final LiveStreamViewModel getLiveStreamViewModel(MutableStateFlow<StreamState> stateFlowSource,
                StreamViewState params) {
            // Argument order must match LiveStreamViewModel's constructor: speaker, gift,
            // leaderboard, reaction and campaign repositories, then the state flow and the view
            // state.
            return new LiveStreamViewModel(
                    singletonComponent.createRoomDataSource(),
                    singletonComponent.createGiftRepository(),
                    createLeaderboardRepository(),
                    new ReactionRepository(),
                    createStreamPlayerHelper(),
                    stateFlowSource,
                    params
            );
        }

        /**
         * The ScreenViewTracker comes from singleton id 14, so every ProfileSelfViewModel shares it
         * when DoubleCheck.provider reuses it.
         */
        public final ProfileSelfViewModel getProfileSelfViewModel(ExtraData extras, String type) {
            // The first two arguments are new per call.
            return new ProfileSelfViewModel(createPlaylistCoordinatorFromApp(), createProfileSelfDataSource(),
                    singletonComponent.sessionStoreProvider.get(), extras, type);
        }

        public final RoomDetailsFragment injectRoomDetailsFragment(RoomDetailsFragment instance) {
            // Sets the factory, then the manager, then the assistant. The assistant's first get
            // can create the shared InvertedParticipantUseCases if nothing has yet.
            RoomDetailsFieldInjector.setViewModelFactory(instance, createRoomDetailsFactory());
            RoomDetailsFieldInjector.setLiveStreamManager(instance, singletonComponent.liveRoomManagerProvider.get());
            RoomDetailsFieldInjector.setLiveStreamAssistant(instance,
                    singletonComponent.liveStreamAssistantProvider.get());
            return instance;
        }

        public final ToggleReminderUseCase createProfileSelfDataSource() {
            // Same construction as the root's two ToggleReminderUseCase methods.
            return new ToggleReminderUseCase(singletonComponent.dataSourceProvider.get());
        }

        public void inject(ProfileSelfFragment profileSelfFragment) {
            injectProfileSelfFragment(profileSelfFragment);
        }

        public void inject(UserProfileFragment fragment) {

        }

        @Override
        public void inject(UserKaryaFragment fragment) {

        }

        @Override
        public void inject(HomeLihatSemuaFragment fragment) {

        }

        public void inject(BirthdayFragment fragment) {

        }

        public void inject(SnaFragment snaFragment) {

        }

        public void inject(PlayerDetailFragment fragment) {

        }

        public final LeaderBoardDialog injectLeaderboard(LeaderBoardDialog instance) {
            // Sets the manager, then the assisted factory, the same order as GiftDialog.
            LeaderboardFieldInjector.setLiveStreamManager(instance, singletonComponent.liveRoomManagerProvider.get());
            LeaderboardFieldInjector.setViewModelFactory(instance, createLeaderboardFactory());
            return instance;
        }
    }

}
