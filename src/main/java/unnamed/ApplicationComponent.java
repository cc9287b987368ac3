package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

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
import noice.app.modules.live.model.RoomParticipant;
import noice.app.modules.live.model.message.LiveMessage;
import noice.app.modules.live.stream.common.StreamState;
import noice.app.modules.live.stream.common.StreamViewState;
import noice.app.modules.live.stream.core.LiveStreamSavedStateViewModel;
import noice.app.modules.live.stream.core.LiveStreamService;
import noice.app.modules.live.stream.core.usecase.InvertedParticipantUseCases;
import noice.app.modules.live.stream.feature.gift.GiftFieldInjector;
import noice.app.modules.live.stream.feature.gift.GiftFragment;
import noice.app.modules.live.stream.feature.gift.GiftViewModel;
import noice.app.modules.live.stream.feature.gift.common.GiftSharedViewModel;
import noice.app.modules.live.stream.feature.gift.pager.GiftPagerFragment;
import noice.app.modules.live.stream.feature.gift.pager.GiftPagerViewModel;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardFieldInjector;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardFragment;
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
import noice.app.rest.apiinterfaces.PlayListApiInterface;
import noice.app.rest.apiinterfaces.SearchApiInterface;
import noice.app.rest.apiinterfaces.SubscriptionApiInterface;
import noice.app.rest.apiinterfaces.UserApiInterface;
import noice.app.services.NoiceFirebaseMessagingService;
import noice.app.utils.filter.FilterViewModel;
import noice.app.views.MiniPlayerView;

/**
 * Root dependency container for the app. It holds one provider field per shared dependency and
 * hands out the builders for the service and activity-retained scopes. Every nested component
 * keeps a reference back to this instance so it can reach those shared providers.
 */
public final class ApplicationComponent extends SingletonComponentBase {
    public yf8<SearchApiInterface> searchApiProvider;

    public yf8<UserApiInterface> userApiProvider;

    public yf8<AccountingApiInterface> accountingApiProvider;

    public yf8<CDNConfigApiInterface> cdnConfigApiProvider;

    public yf8<CatalogApiInterface> catalogApiProvider;

    public yf8<AssetApiInterface> assetApiProvider;

    public yf8<ConfigurationApiInterface> configurationApiProvider;

    public yf8<BillingClientLifecycle> billingClientLifecycleProvider;

    public yf8<LiveApiInterface> dataSourceProvider;

    public yf8<InvertedParticipantUseCases> invertedParticipantUseCasesProvider;

    public yf8<LiveRoomManager> liveRoomManagerProvider;

    public yf8<PlayListApiInterface> playListApiProvider;

    public yf8<LiveStreamAssistant> liveStreamAssistantProvider;

    public yf8<AggregatedInterface> aggregatedApiProvider;

    public yf8<SessionStore> sessionStoreProvider;

    public yf8<AdsApiInterface> adsApiProvider;

    public yf8<CommunityApiInterface> communityApiProvider;

    public yf8<SubscriptionApiInterface> subscriptionApiProvider;

    public yf8<ProfileUseCase> profileUseCaseProvider;

    public final os module;

    public final ApplicationComponent self = this;

    /**
     * Runs initialize at once, so every provider field is set before the instance is returned.
     * Until initialize has run, the fields are null.
     */
    public ApplicationComponent(os module) {
        this.module = module;
        initialize(module);
    }

    /**
     * The only shown way to get a component. Builder.build refuses to proceed unless module was
     * supplied.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Nothing is injected into the application object; the body is intentionally empty.
     */
    @Override
    public void injectBaseApplication(BaseApplication baseApplication) {
    }

    /**
     * The numeric id given to each SwitchingProvider picks its case in SwitchingProvider.get, so
     * an id here must match the case that builds the declared type. A mismatch is not caught at
     * compile time, because get casts unchecked to T. An id with no case throws AssertionError on
     * first get, not here.
     */
    public final void initialize(final os module) {
        this.searchApiProvider = gu2.a(new SwitchingProvider<SearchApiInterface>(self, 0));
        this.userApiProvider = gu2.a(new SwitchingProvider<UserApiInterface>(self, 1));
        this.accountingApiProvider = gu2.a(new SwitchingProvider<AccountingApiInterface>(self, 2));
        this.cdnConfigApiProvider = gu2.a(new SwitchingProvider<CDNConfigApiInterface>(self, 3));
        this.catalogApiProvider = gu2.a(new SwitchingProvider<CatalogApiInterface>(self, 4));
        this.assetApiProvider = gu2.a(new SwitchingProvider<AssetApiInterface>(self, 5));
        this.configurationApiProvider = gu2.a(new SwitchingProvider<ConfigurationApiInterface>(self, 6));
        this.billingClientLifecycleProvider = gu2.a(new SwitchingProvider<BillingClientLifecycle>(self, 7));
        // Ids 9 and 10 are assigned before id 8 on purpose. createLiveRoomManager (id 8) reads
        // dataSourceProvider and invertedParticipantUseCasesProvider, so both fields must be
        // non-null before liveRoomManagerProvider.get is first called.
        this.dataSourceProvider = gu2.a(new SwitchingProvider<LiveApiInterface>(self, 9));
        this.invertedParticipantUseCasesProvider = gu2.a(new SwitchingProvider<InvertedParticipantUseCases>(self, 10));
        // createLiveRoomManager also calls createRoomDataSource, createGiftRepository and
        // createChatRepository, which all read dataSourceProvider. Keep this line after the one
        // that assigns dataSourceProvider.
        this.liveRoomManagerProvider = gu2.a(new SwitchingProvider<LiveRoomManager>(self, 8));
        this.playListApiProvider = gu2.a(new SwitchingProvider<PlayListApiInterface>(self, 11));
        this.liveStreamAssistantProvider = gu2.a(new SwitchingProvider<LiveStreamAssistant>(self, 12));
        this.aggregatedApiProvider = gu2.a(new SwitchingProvider<AggregatedInterface>(self, 13));
        this.sessionStoreProvider = gu2.a(new SwitchingProvider<SessionStore>(self, 14));
        this.adsApiProvider = gu2.a(new SwitchingProvider<AdsApiInterface>(self, 15));
        this.communityApiProvider = gu2.a(new SwitchingProvider<CommunityApiInterface>(self, 16));
        this.subscriptionApiProvider = gu2.a(new SwitchingProvider<SubscriptionApiInterface>(self, 17));
        this.profileUseCaseProvider = gu2.a(new SwitchingProvider<ProfileUseCase>(self, 18));
    }

    /**
     * Builds a new CatalogRepository on every call; it takes no shared dependencies.
     */
    @Override
    public CatalogRepository catalogRepository() {
        return new CatalogRepository();
    }

    /**
     * Each call builds a new repository. The three API objects come from the singleton providers,
     * so all repositories built here share them.
     */
    @Override
    public OnBoardingRepository onBoardingRepository() {
        return new OnBoardingRepository(this.cdnConfigApiProvider.get(), this.userApiProvider.get(), this.catalogApiProvider.get());
    }

    /**
     * Each call builds a new CoinsRepository. createBillingClientLifecycle and several coin view
     * models call this, so they each get their own repository over the same API providers.
     */
    @Override
    public CoinsRepository coinsRepository() {
        return new CoinsRepository(accountingApiProvider.get(), assetApiProvider.get(), configurationApiProvider.get());
    }

    @Override
    public AccountingApiInterface accountingApiInterface() {
        return this.accountingApiProvider.get();
    }

    @Override
    public UserApiInterface userApiInterface() {
        return this.userApiProvider.get();
    }

    @Override
    public SearchApiInterface searchApiInterface() {
        return this.searchApiProvider.get();
    }

    @Override
    public BillingClientLifecycle billingClientLifecycle() {
        return this.billingClientLifecycleProvider.get();
    }

    /**
     * Returns a fresh builder each time. Set the service with a(...) before build, or build fails
     * its d68.a check.
     */
    @Override
    public ss9 b() {
        return new ServiceComponentBuilder(self);
    }

    /**
     * Each call creates a new builder, and each build creates a separate ActivityRetainedComponent
     * with its own lifecycle provider.
     */
    @Override
    public j8 j() {
        return new ActivityRetainedComponentBuilder(self);
    }

    /**
     * A new RoomDataSource per call, all wrapping the single LiveApiInterface from
     * dataSourceProvider.
     */
    public final RoomDataSource createRoomDataSource() {
        return new RoomDataSource(dataSourceProvider.get());
    }

    /**
     * Builds ten collaborators. Seven of them (the feed, stats, collection, analytics, purchase,
     * wallet and profile helpers) each call createProfileRepository separately, so one
     * ProfileUseCase holds seven distinct ProfileRepository instances. They share the same API
     * providers.
     */
    public final ProfileUseCase createProfileUseCase() {
        return new ProfileUseCase(createFeedHelper(), createStatsHelper(),
                createCollectionHelper(), createAnalyticsHelper(), createGiftHelper(), createPurchaseHelper()
                , createWalletHelper(), createProfileHelper(), createCacheHelper(), createToggleReminderUseCase());
    }

    /**
     * Uses a freshly constructed LiveApiRepository rather than a provider, so each
     * AssistantRepository gets its own.
     */
    public final AssistantRepository createAssistantRepository() {
        return new AssistantRepository(new LiveApiRepository());
    }

    /**
     * Reads the module field, so it must only run after the constructor has assigned module. That
     * is the case because providers call it lazily through SwitchingProvider id 7.
     */
    public final BillingClientLifecycle createBillingClientLifecycle() {
        return BillingClientLifecycleFactory.create(qs.a(module), coinsRepository());
    }

    public final BlockUserUseCase createPurchaseHelper() {
        return new BlockUserUseCase(createProfileRepository());
    }

    public final ChatRepository createChatRepository() {
        return new ChatRepository(dataSourceProvider.get());
    }

    public final PlaylistRepository createPlaylistRepository() {
        return new PlaylistRepository(playListApiProvider.get(), catalogApiProvider.get());
    }

    public final ChannelListRepositoryWrapper createAnalyticsHelper() {
        return new ChannelListRepositoryWrapper(new ChannelRepository(userApiProvider.get(), catalogApiProvider.get(), aggregatedApiProvider.get()));
    }

    public final GetGenreUseCase createCacheHelper() {
        return new GetGenreUseCase(createProfileRepository());
    }

    public final GetProfileDataUseCase createCollectionHelper() {
        return new GetProfileDataUseCase(createProfileRepository());
    }

    public final GetUserActivitiesUseCase createStatsHelper() {
        return new GetUserActivitiesUseCase(createProfileRepository(), communityApiProvider.get());
    }

    public final GetUserDetailsByUserNameUseCase createFeedHelper() {
        return new GetUserDetailsByUserNameUseCase(createProfileRepository());
    }

    public final GetUserPreferencesUseCase createProfileHelper() {
        return new GetUserPreferencesUseCase(createProfileRepository());
    }

    public final GiftRepository createGiftRepository() {
        return new GiftRepository(dataSourceProvider.get());
    }

    /**
     * Reached through provider id 10. Each direct call creates a new
     * InvertedParticipantRepository.
     */
    public final InvertedParticipantUseCases createInvertedParticipantUseCases() {
        return InvertedParticipantUseCasesFactory.create(new InvertedParticipantRepository());
    }

    /**
     * Needs the providers for ids 9 and 10 to be assigned before liveStreamAssistantProvider.get
     * is called. initialize assigns both before id 12.
     */
    public final LiveStreamAssistant createLiveStreamAssistant() {
        return new LiveStreamAssistant(createAssistantRepository(), invertedParticipantUseCasesProvider.get(),
                dataSourceProvider.get());
    }

    /**
     * The er6 and nt8 instances are created fresh here and are not shared with other consumers of
     * those types.
     */
    public final LiveRoomManager createLiveRoomManager() {
        return new LiveRoomManager(createRoomDataSource(), createModeratorRepository(), createGiftRepository(),
                createChatRepository(), new er6(), new nt8(), invertedParticipantUseCasesProvider.get(),
                dataSourceProvider.get());
    }

    public final ModeratorRepository createModeratorRepository() {
        return new ModeratorRepository(new LiveApiRepository());
    }

    public final PerformActionUseCase createGiftHelper() {
        return new PerformActionUseCase(createProfileRepository(), communityApiProvider.get());
    }

    /**
     * Duplicated in ViewModelComponent and FragmentComponent (as createProfileRepositoryFromApp)
     * with the same arguments. A change to its constructor must be made in all three places.
     */
    public final ProfileRepository createProfileRepository() {
        return new ProfileRepository(userApiProvider.get(), catalogApiProvider.get(), aggregatedApiProvider.get());
    }

    public final ProfileSelfDataSource createProfileSelfDataSource() {
        return new ProfileSelfDataSource(new LiveApiRepository(), dataSourceProvider.get());
    }

    public final UpdateUserPreferencesUseCase createWalletHelper() {
        return new UpdateUserPreferencesUseCase(createProfileRepository());
    }

    public final ToggleReminderUseCase createToggleReminderUseCase() {
        return new ToggleReminderUseCase(dataSourceProvider.get());
    }

    /**
     * Collects the os module required by ApplicationComponent.
     */
    public static final class Builder {
        public os module;

        public Builder() {
        }

        /**
         * Stores the module through d68.b; a later call replaces the earlier value.
         */
        public Builder module(os module) {
            this.module = d68.b(module);
            return this;
        }

        /**
         * d68.a checks that module was set before construction. The return type is the base type,
         * so callers do not see the concrete component.
         */
        public SingletonComponentBase build() {
            d68.a(module, os.class);
            return new ApplicationComponent(module);
        }
    }

    /**
     * Provider that dispatches on an integer id to the matching factory call. Each get call runs
     * the factory again; whatever reuse happens comes from the gu2.a wrapper applied in
     * initialize, not from this class.
     */
    public static final class SwitchingProvider<T> implements yf8<T> {
        public final ApplicationComponent singletonComponent;

        public final int id;

        public SwitchingProvider(ApplicationComponent singletonComponent, int id) {
            this.singletonComponent = singletonComponent;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Cases 0 to 18 mirror the ids assigned in initialize. Adding a dependency needs both
            // a new field assignment there and a new case here.
            switch (id) {
                case 0:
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
                    // Ids 7, 8, 10, 12 and 18 go through component methods because they need other
                    // providers. The remaining ids call static factories or constructors with no
                    // arguments.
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
                    return (T) new SessionStore();
                case 15:
                    return (T) AdsApiFactory.create();
                case 16:
                    return (T) CommunityApiFactory.create();
                case 17:
                    return (T) SubscriptionApiFactory.create();
                case 18:
                    return (T) singletonComponent.createProfileUseCase();
                // Reached only if an id was given that has no case; it signals a wiring error
                // rather than bad runtime input.
                default:
                    throw new AssertionError(id);
            }
        }
    }

    /**
     * Builds an ActivityRetainedComponent tied to this singleton component; it takes no further
     * input.
     */
    public static final class ActivityRetainedComponentBuilder implements j8 {
        public final ApplicationComponent singletonComponent;

        public ActivityRetainedComponentBuilder(ApplicationComponent singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        @Override
        public ActivityRetainedComponentBase build() {
            return new ActivityRetainedComponent(singletonComponent);
        }
    }

    /**
     * Collects the Service instance required by ServiceComponent.
     */
    public static final class ServiceComponentBuilder implements ss9 {
        public Service service;

        public final ApplicationComponent singletonComponent;

        public ServiceComponentBuilder(ApplicationComponent singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        @Override
        public ServiceComponentBase build() {
            // Fails if a(...) was not called with a service first.
            d68.a(service, Service.class);
            return new ServiceComponent(singletonComponent, service);
        }

        @Override
        public ServiceComponentBuilder a(Service service) {
            this.service = d68.b(service);
            return this;
        }
    }

    /**
     * Service-scoped component. The service passed in is not stored; only the singleton reference
     * is kept.
     */
    public static final class ServiceComponent extends ServiceComponentBase {
        public final ApplicationComponent singletonComponent;

        public final ServiceComponent self = this;

        public ServiceComponent(ApplicationComponent singletonComponent, Service service) {
            this.singletonComponent = singletonComponent;
        }

        @Override
        public void inject(NoiceFirebaseMessagingService noiceFirebaseMessagingService) {
            injectNoiceFirebaseMessagingService(noiceFirebaseMessagingService);
        }

        @Override
        public void inject(LiveStreamService liveStreamService) {
            injectLiveStreamService(liveStreamService);
        }

        /**
         * Sets the user API field from the singleton provider, so the service sees the same
         * instance as other users of userApiProvider.
         */
        public final NoiceFirebaseMessagingService injectNoiceFirebaseMessagingService(
                NoiceFirebaseMessagingService instance) {
            NoiceFirebaseMessagingServiceFieldInjector.injectUserApiInterface(instance,
                    singletonComponent.userApiProvider.get());
            return instance;
        }

        /**
         * A new ServiceHelper per injection, wrapping the shared LiveApiInterface.
         */
        public final ServiceHelper createServiceHelper() {
            return new ServiceHelper(singletonComponent.dataSourceProvider.get());
        }

        public final LiveStreamService injectLiveStreamService(LiveStreamService instance) {
            LiveStreamServiceFieldInjector.injectServiceHelper(instance, createServiceHelper());
            return instance;
        }
    }

    /**
     * Scope that survives activity recreation. It owns one lifecycle provider and builds
     * ActivityComponents.
     */
    public static final class ActivityRetainedComponent extends ActivityRetainedComponentBase {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent self = this;

        public yf8 activityRetainedLifecycleProvider;

        public ActivityRetainedComponent(ApplicationComponent singletonComponent) {
            this.singletonComponent = singletonComponent;
            // initializeProviders must run in the constructor so b() never dereferences a null
            // provider.
            initializeProviders();
        }

        /**
         * Casts the provider result to m8. The provider with id 0 must keep returning a value of
         * that type.
         */
        @Override
        public m8 b() {
            return (m8) activityRetainedLifecycleProvider.get();
        }

        public final void initializeProviders() {
            // Wrapped with gu2.a the same way as the singleton providers. Its only id is 0,
            // matching the single case below.
            this.activityRetainedLifecycleProvider = gu2.a(new SwitchingProvider<>(singletonComponent, self, 0));
        }

        @Override
        public c6 a() {
            return new ActivityComponentBuilder(singletonComponent, self);
        }

        /**
         * Dispatch provider for the activity-retained scope. Only id 0 is defined; any other id
         * throws AssertionError.
         */
        public static final class SwitchingProvider<T> implements yf8<T> {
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
                        return (T) l8.a();
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Per-ViewModel scope built around one SavedStateHandle. It holds one provider per view model
     * listed in the key map.
     */
    public static final class ViewModelComponent extends ViewModelComponentBase {
        public yf8<LiveViewModel> liveViewModelProvider;

        public yf8<MobileLoginViewModel> mobileLoginViewModelProvider;

        public yf8<NewOnBoardingViewModel> newOnBoardingViewModelProvider;

        public yf8<OnBoardingViewModel> onBoardingViewModelProvider;

        public yf8<ProfileViewModel> profileViewModelProvider;

        public yf8<PurchaseEntityViewModel> purchaseEntityViewModelProvider;

        public yf8<SearchViewModel> searchViewModelProvider;

        public yf8<SpeakerRequestViewModel> speakerRequestViewModelProvider;

        public yf8<SubscriptionCancelViewModel> subscriptionCancelViewModelProvider;

        public yf8<TransactionDetailsViewModel> transactionDetailsViewModelProvider;

        public yf8<UploadViewModel> uploadViewModelProvider;

        public yf8<UserProfileViewModel> userProfileViewModelProvider;

        public yf8<VipSubscriptionViewModel> vipSubscriptionViewModelProvider;

        public yf8<AllParticipantsViewModel> allParticipantsViewModelProvider;

        public yf8<AppBrowserViewModel> appBrowserViewModelProvider;

        public yf8<BasePlayerViewModel> basePlayerViewModelProvider;

        public yf8<CampaignInfoViewModel> campaignInfoViewModelProvider;

        public yf8<ChannelPodcastViewModel> channelPodcastViewModelProvider;

        public yf8<CoinHistoryViewModel> coinHistoryViewModelProvider;

        public yf8<CoinTopUpViewModel> coinTopUpViewModelProvider;

        public yf8<CollectionViewModel> collectionViewModelProvider;

        public yf8<CompleteProfileViewModel> completeProfileViewModelProvider;

        public yf8<CreateRoomPlusViewModel> createRoomPlusViewModelProvider;

        public yf8<DashboardViewModel> dashboardViewModelProvider;

        public yf8<DeleteAccountViewModel> deleteAccountViewModelProvider;

        public yf8<EpisodeListViewModel> episodeListViewModelProvider;

        public yf8<FilterViewModel> filterViewModelProvider;

        public yf8<FollowViewModel> followViewModelProvider;

        public yf8<GiftPagerViewModel> giftPagerViewModelProvider;

        public yf8<GiftSharedViewModel> giftSharedViewModelProvider;

        public yf8<HomeFragmentNewViewModel> homeFragmentNewViewModelProvider;

        public yf8<HomeFragmentViewModel> homeFragmentViewModelProvider;

        public yf8<IndexPageViewModel> indexPageViewModelProvider;

        public yf8<LiveBlockListViewModel> liveBlockListViewModelProvider;

        public yf8<LiveStreamSavedStateViewModel> liveStreamSavedStateViewModelProvider;

        public final ViewModelComponent self = this;

        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final SavedStateHandle savedStateHandle;

        public ViewModelComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, SavedStateHandle savedStateHandle) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.savedStateHandle = savedStateHandle;
            // The savedStateHandle field is assigned before initialize.
            // createLiveStreamSavedStateViewModel reads that field, not the parameter.
            initialize(savedStateHandle);
        }

        public final AdsRepository createAdsRepository() {
            return new AdsRepository(singletonComponent.adsApiProvider.get());
        }

        public final AllParticipantsViewModel createAllParticipantsViewModel() {
            return new AllParticipantsViewModel(singletonComponent.createRoomDataSource());
        }

        public final AppBrowserViewModel createAppBrowserViewModel() {
            // ps.a(singletonComponent.module) supplies the first constructor argument. The same
            // call appears for the coin history, purchase entity, transaction details and VIP
            // subscription view models.
            return new AppBrowserViewModel(ps.a(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final BasePlayerViewModel createBasePlayerViewModel() {
            // Gets a new CatalogRepository directly rather than through
            // singletonComponent.catalogRepository(); the result is the same, a new instance.
            return new BasePlayerViewModel(createPlaylistRepository(), createProfileRepository(),
                    new CatalogRepository());
        }

        public final ChannelPodcastViewModel createChannelPodcastViewModel() {
            return new ChannelPodcastViewModel(createPlaylistRepository(), createAdsRepository());
        }

        public final CoinHistoryViewModel createCoinHistoryViewModel() {
            return new CoinHistoryViewModel(ps.a(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final CoinTopUpViewModel createCoinTopUpViewModel() {
            // The billing client comes from the singleton provider, so this view model and
            // CoinTopUpActivity share one BillingClientLifecycle.
            return new CoinTopUpViewModel(singletonComponent.coinsRepository(),
                    singletonComponent.billingClientLifecycleProvider.get());
        }

        public final CollectionViewModel createCollectionViewModel() {
            return new CollectionViewModel(createPlaylistRepository());
        }

        public final CompleteProfileViewModel createCompleteProfileViewModel() {
            return new CompleteProfileViewModel(singletonComponent.onBoardingRepository());
        }

        public final ConfigRepository createConfigRepository() {
            return new ConfigRepository(singletonComponent.cdnConfigApiProvider.get());
        }

        public final CreateRoomPlusViewModel createCreateRoomPlusViewModel() {
            return new CreateRoomPlusViewModel(new LiveApiRepository(), singletonComponent.dataSourceProvider.get());
        }

        /**
         * Local copy of the singleton method with identical arguments. Each call yields a new
         * repository over the shared API providers.
         */
        public final PlaylistRepository createPlaylistRepository() {
            return new PlaylistRepository(singletonComponent.playListApiProvider.get(),
                    singletonComponent.catalogApiProvider.get());
        }

        public final DashboardViewModel createDashboardViewModel() {
            return new DashboardViewModel(singletonComponent.onBoardingRepository(), createPlaylistRepository(),
                    createProfileRepository());
        }

        public final DeleteAccountRepository createDeleteAccountRepository() {
            return new DeleteAccountRepository(singletonComponent.communityApiProvider.get());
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

        /**
         * Maps each view model's fully qualified class name to its provider; the expected size of
         * 35 equals the number of put calls. Each key must be the exact class name and also appear
         * in ActivityComponent.getViewModelKeys, or that view model cannot be looked up. The
         * builder rejects a duplicate key when it is built.
         */
        @Override
        public Map<String, yf8<yzb>> a() {
            return ImmutableMap.<String, yf8<yzb>>builderWithExpectedSize(35)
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
                    .put("noice.app.modules.coins.viewmodel.VipSubscriptionViewModel", vipSubscriptionViewModelProvider).a();
        }

        public final GiftPagerViewModel createGiftPagerViewModel() {
            return new GiftPagerViewModel(singletonComponent.createGiftRepository());
        }

        public final HomeFragmentNewViewModel createHomeFragmentNewViewModel() {
            return new HomeFragmentNewViewModel(createPlaylistRepository());
        }

        public final HomeFragmentViewModel createHomeFragmentViewModel() {
            // va7 is constructed here with no arguments, so each HomeFragmentViewModel gets its
            // own.
            return new HomeFragmentViewModel(new va7(), createSubscriptionRepository());
        }

        public final IndexPageRepository createIndexPageRepository() {
            return new IndexPageRepository(singletonComponent.catalogApiProvider.get());
        }

        public final IndexPageViewModel createIndexPageViewModel() {
            return new IndexPageViewModel(createIndexPageRepository());
        }

        /**
         * These providers are stored without the gu2.a wrapper, so every get builds a new view
         * model. Ids 0 to 34 must match the cases in the nested SwitchingProvider.get.
         */
        public final void initialize(SavedStateHandle savedStateHandle) {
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
            return new LiveBlockListViewModel(new LiveApiRepository());
        }

        public final LiveStreamSavedStateViewModel createLiveStreamSavedStateViewModel() {
            // Passes the handle this component was built with. A view model of this type from
            // another ViewModelComponent sees a different handle.
            return new LiveStreamSavedStateViewModel(savedStateHandle, new LiveApiRepository());
        }

        public final LiveViewModel createLiveViewModel() {
            return new LiveViewModel(new LiveApiRepository(), new CatalogRepository(),
                    singletonComponent.invertedParticipantUseCasesProvider.get());
        }

        public final MobileLoginViewModel createMobileLoginViewModel() {
            return new MobileLoginViewModel(singletonComponent.onBoardingRepository(), createConfigRepository());
        }

        public final NewOnBoardingViewModel createNewOnBoardingViewModel() {
            return new NewOnBoardingViewModel(singletonComponent.onBoardingRepository(), createProfileRepository(),
                    createPlaylistRepository());
        }

        public final OnBoardingViewModel createOnBoardingViewModel() {
            return new OnBoardingViewModel(singletonComponent.onBoardingRepository());
        }

        public final ProfileRepository createProfileRepository() {
            return new ProfileRepository(singletonComponent.userApiProvider.get(),
                    singletonComponent.catalogApiProvider.get(), singletonComponent.aggregatedApiProvider.get());
        }

        public final ProfileViewModel createProfileViewModel() {
            return new ProfileViewModel(singletonComponent.onBoardingRepository(), createProfileRepository(),
                    createPlaylistRepository());
        }

        public final PurchaseEntityViewModel createPurchaseEntityViewModel() {
            return new PurchaseEntityViewModel(ps.a(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final SearchRepository createSearchRepository() {
            return new SearchRepository(singletonComponent.searchApiProvider.get());
        }

        public final SearchViewModel createSearchViewModel() {
            return new SearchViewModel(singletonComponent.onBoardingRepository(), createSearchRepository());
        }

        public final SpeakerRequestViewModel createSpeakerRequestViewModel() {
            return new SpeakerRequestViewModel(singletonComponent.createRoomDataSource());
        }

        public final SubscriptionCancelViewModel createSubscriptionCancelViewModel() {
            return new SubscriptionCancelViewModel(createSubscriptionUseCase());
        }

        public final SubscriptionRepository createSubscriptionRepository() {
            return new SubscriptionRepository(singletonComponent.subscriptionApiProvider.get());
        }

        /**
         * Takes the subscription API directly, not the SubscriptionRepository from
         * createSubscriptionRepository.
         */
        public final SubscriptionUseCase createSubscriptionUseCase() {
            return new SubscriptionUseCase(singletonComponent.subscriptionApiProvider.get());
        }

        public final TransactionDetailsViewModel createTransactionDetailsViewModel() {
            return new TransactionDetailsViewModel(ps.a(singletonComponent.module), singletonComponent.coinsRepository());
        }

        public final UploadViewModel createUploadViewModel() {
            return new UploadViewModel(new LiveApiRepository());
        }

        public final UserProfileViewModel createUserProfileViewModel() {
            // Reads profileUseCaseProvider, so it depends on whatever reuse gu2.a gives id 18
            // rather than building a fresh ProfileUseCase.
            return new UserProfileViewModel(singletonComponent.profileUseCaseProvider.get());
        }

        public final VipSubscriptionViewModel createVipSubscriptionViewModel() {
            return new VipSubscriptionViewModel(ps.a(singletonComponent.module), singletonComponent.coinsRepository(),
                    createSubscriptionRepository());
        }

        /**
         * View-model dispatch provider. Cases 0 to 34 follow the alphabetical order used in
         * initialize, and ids 3 and 16 build view models with no dependencies.
         */
        public static final class SwitchingProvider<T> implements yf8<T> {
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
                    // An id outside 0 to 34 means initialize and this switch have drifted apart.
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Collects the Fragment required by FragmentComponent; build fails if a(...) was not called.
     */
    public static final class FragmentComponentBuilder implements l04 {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        public Fragment fragment;

        public FragmentComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder a(Fragment instance) {
            this.fragment = d68.b(instance);
            return this;
        }

        @Override
        public FragmentComponentBase build() {
            d68.a(fragment, Fragment.class);
            return new FragmentComponent(singletonComponent, activityRetainedComponent, activityComponent, fragment);
        }
    }

    /**
     * Collects the SavedStateHandle that the new ViewModelComponent will carry.
     */
    public static final class ViewModelComponentBuilder implements a0c {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public SavedStateHandle savedStateHandle;

        public ViewModelComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBuilder a(SavedStateHandle handle) {
            this.savedStateHandle = d68.b(handle);
            return this;
        }

        @Override
        public ViewModelComponentBase build() {
            // d68.a checks that a handle was set before the component is built.
            d68.a(savedStateHandle, SavedStateHandle.class);
            return new ViewModelComponent(singletonComponent, activityRetainedComponent, savedStateHandle);
        }
    }

    /**
     * Collects the View for a view component nested in a fragment; the view itself is not kept by
     * the built component.
     */
    public static final class ViewWithFragmentComponentBuilder implements f2c {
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
            this.view = d68.b(view);
            return this;
        }

        @Override
        public ViewWithFragmentComponentBase build() {
            d68.a(view, View.class);
            return new ViewWithFragmentComponent(singletonComponent, activityRetainedComponent, activityComponent,
                    fragmentComponent, view);
        }
    }

    /**
     * Collects the View for a view component nested in an activity; build fails if view(...) was
     * not called.
     */
    public static final class ViewComponentBuilder implements rwb {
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
            this.view = d68.b(view);
            return this;
        }

        @Override
        public ViewComponentBase build() {
            d68.a(view, View.class);
            return new ViewComponent(singletonComponent, activityRetainedComponent, activityComponent, view);
        }
    }

    /**
     * Collects the Activity for a new ActivityComponent; the activity is not kept by the built
     * component.
     */
    public static final class ActivityComponentBuilder implements c6 {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public Activity activity;

        public ActivityComponentBuilder(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder a(Activity activity) {
            this.activity = d68.b(activity);
            return this;
        }

        @Override
        public ActivityComponentBase build() {
            d68.a(activity, Activity.class);
            return new ActivityComponent(singletonComponent, activityRetainedComponent, activity);
        }
    }

    public static final class ViewWithFragmentComponent extends ViewWithFragmentComponentBase {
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
     * MiniPlayerView, both getting the shared LiveRoomManager.
     */
    public static final class ViewComponent extends ViewComponentBase {
        public final ViewComponent self = this;

        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        public ViewComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent, View view) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public void inject(PlayerChatViewItem item) {
            injectPlayerChatViewItem(item);
        }

        @Override
        public void inject(MiniPlayerView view) {
            injectMiniPlayerView(view);
        }

        public final MiniPlayerView injectMiniPlayerView(MiniPlayerView view) {
            MiniPlayerViewFieldInjector.injectLiveRoomManager(view, singletonComponent.liveRoomManagerProvider.get());
            return view;
        }

        public final PlayerChatViewItem injectPlayerChatViewItem(PlayerChatViewItem item) {
            PlayerChatViewItemFieldInjector.injectLiveRoomManager(item, singletonComponent.liveRoomManagerProvider.get());
            return item;
        }

        /**
         * No fields are set on this view type.
         */
        @Override
        public void inject(tf4 view) {
        }
    }

    /**
     * Activity scope. Most inject overloads are empty; only HomeActivity, RoomSettingsActivity,
     * CoinTopUpActivity, BasePlayerActivity and EditRoomActivity receive fields.
     */
    public static final class ActivityComponent extends ActivityComponentBase {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent self = this;

        public ActivityComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, Activity activity) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Combines the application from the module, the set of allowed view model keys and a
         * builder for new ViewModelComponents. The key set must match the key map in
         * ViewModelComponent.a.
         */
        @Override
        public xh2.c a() {
            return yh2.a(ps.a(singletonComponent.module), getViewModelKeys(),
                    new ViewModelComponentBuilder(singletonComponent, activityRetainedComponent));
        }

        @Override
        public void inject(EditProfileActivity activity) {

        }

        @Override
        public void inject(PreviewVideoRoomActivity activity) {

        }

        @Override
        public void inject(CreatePlaylistActivity activity) {

        }

        @Override
        public void inject(EditPlaylistActivity activity) {

        }

        @Override
        public void inject(CreateRoomPlusActivity activity) {

        }

        @Override
        public void inject(MobileLoginActivity activity) {

        }

        @Override
        public void inject(LoginActivity activity) {

        }

        @Override
        public void inject(InviteSpeakerActivity activity) {

        }

        @Override
        public void inject(SplashActivity activity) {

        }

        @Override
        public void inject(InAppBrowserActivity activity) {

        }

        @Override
        public void inject(LiveRoomSummaryActivity activity) {

        }

        @Override
        public void inject(PinChatActivity activity) {

        }

        @Override
        public void inject(ClipsActivity activity) {

        }

        @Override
        public void inject(CompleteProfileActivity activity) {

        }

        @Override
        public void inject(DeleteAccountActivity activity) {

        }

        @Override
        public void inject(CompleteUserNameActivity activity) {

        }

        @Override
        public void inject(ReportActivity activity) {

        }

        @Override
        public void inject(x70 activity) {

        }

        @Override
        public void inject(SubscriptionCancelActivity activity) {

        }

        @Override
        public void inject(CustomSplashActivity activity) {

        }

        @Override
        public void inject(ForceUpdateActivity activity) {

        }

        @Override
        public void inject(EditGenreActivity activity) {

        }

        @Override
        public void inject(GenreSelectionActivity activity) {

        }

        /**
         * HomeActivity is injected through the BasePlayerActivity field injector, so it receives
         * the same LiveRoomManager field as other player activities.
         */
        @Override
        public void inject(HomeActivity activity) {
            injectHomeActivity(activity);
        }

        @Override
        public l04 D() {
            return new FragmentComponentBuilder(singletonComponent, activityRetainedComponent, self);
        }

        @Override
        public rwb o() {
            return new ViewComponentBuilder(singletonComponent, activityRetainedComponent, self);
        }

        public final HomeActivity injectHomeActivity(HomeActivity instance) {
            BasePlayerActivityFieldInjector.injectLiveRoomManager(instance,
                    singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        /**
         * Each call builds a navigator around a new r66.
         */
        public final LiveRoomNavigator createNavigationHelper() {
            return new LiveRoomNavigator(new r66());
        }

        /**
         * Every create on the returned factory builds a new LiveRoomNavigator.
         */
        public final LiveRoomNavigator.Factory createNavigatorFactory() {
            return new LiveRoomNavigator.Factory() {
                @Override
                public LiveRoomNavigator create() {
                    return self.createNavigationHelper();
                }
            };
        }

        /**
         * The first six keys are separate arguments and the other 29 come from the array, 35 in
         * total. A view model added to the map needs its key here too.
         */
        public Set<String> getViewModelKeys() {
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
         * Sets the navigator factory before the LiveRoomManager; both come from this component or
         * the singleton.
         */
        public final RoomSettingsActivity injectRoomSettingsActivity(RoomSettingsActivity instance) {
            RoomSettingsActivityFieldInjector.injectNavigationHelperFactory(instance, createNavigatorFactory());
            RoomSettingsActivityFieldInjector.injectLiveRoomManager(instance,
                    singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        /**
         * Shares the singleton BillingClientLifecycle with CoinTopUpViewModel.
         */
        public final CoinTopUpActivity injectCoinTopUpActivity(CoinTopUpActivity instance) {
            CoinTopUpActivityFieldInjector.injectBillingClientLifecycle(instance,
                    singletonComponent.billingClientLifecycleProvider.get());
            return instance;
        }

        public final BasePlayerActivity injectBasePlayer(BasePlayerActivity instance) {
            BasePlayerActivityFieldInjector.injectLiveRoomManager(instance,
                    singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        public final EditRoomActivity injectEditRoomActivity(EditRoomActivity instance) {
            EditRoomActivityFieldInjector.injectLiveRoomManager(instance,
                    singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(RoomSettingsActivity activity) {
            injectRoomSettingsActivity(activity);
        }

        @Override
        public void inject(CoinTopUpActivity activity) {
            injectCoinTopUpActivity(activity);
        }

        @Override
        public void inject(BasePlayerActivity activity) {
            injectBasePlayer(activity);
        }

        @Override
        public void inject(EditRoomActivity activity) {
            injectEditRoomActivity(activity);
        }
    }

    /**
     * Fragment scope. It delegates view model lookup to its activity and builds assisted factories
     * for view models that need runtime arguments.
     */
    public static final class FragmentComponent extends FragmentComponentBase {
        public final ApplicationComponent singletonComponent;

        public final ActivityRetainedComponent activityRetainedComponent;

        public final ActivityComponent activityComponent;

        public final FragmentComponent self = this;

        public FragmentComponent(ApplicationComponent singletonComponent,
                ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent,
                Fragment fragment) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        /**
         * Returns the same kind of result as the activity, so fragments use the activity's view
         * model key set and application.
         */
        @Override
        public xh2.c a() {
            return activityComponent.a();
        }

        @Override
        public f2c H() {
            return new ViewWithFragmentComponentBuilder(singletonComponent, activityRetainedComponent,
                    activityComponent, self);
        }

        @Override
        public void inject(ro4 fragment) {

        }

        /**
         * Each create builds a GiftViewModel for the given StreamState with a new GiftRepository.
         */
        public final GiftViewModel.Factory createGiftFactory() {
            return new GiftViewModel.Factory() {

                @Override
                public GiftViewModel create(StreamState state) {
                    return getGiftViewModel(state);
                }
            };
        }

        public final GiftStateViewModel.Factory createGiftStateFactory() {
            return new GiftStateViewModel.Factory() {
                @Override
                public GiftStateViewModel create(StreamState state) {
                    return getGiftState(state);
                }
            };
        }

        /**
         * The StreamState is supplied by the caller, not by the container.
         */
        public final GiftViewModel getGiftViewModel(StreamState state) {
            return new GiftViewModel(singletonComponent.createGiftRepository(),
                    singletonComponent.dataSourceProvider.get(), state);
        }

        /**
         * A new gb4 per view model.
         */
        public final GiftStateViewModel getGiftState(StreamState state) {
            return new GiftStateViewModel(new gb4(), state);
        }

        public final GiftFragment injectGiftFeature(GiftFragment instance) {
            GiftFieldInjector.injectLiveRoomManager(instance, singletonComponent.liveRoomManagerProvider.get());
            GiftFieldInjector.injectViewModelFactory(instance, createGiftFactory());
            return instance;
        }

        @Override
        public void inject(GiftFragment fragment) {
            injectGiftFeature(fragment);
        }

        /**
         * Sets the LiveRoomManager first, then the gift state factory, using eb4.a and eb4.b.
         */
        public final cb4 injectMembers(cb4 instance) {
            eb4.a(instance, singletonComponent.liveRoomManagerProvider.get());
            eb4.b(instance, createGiftStateFactory());
            return instance;
        }

        @Override
        public void inject(cb4 fragment) {
            injectMembers(fragment);
        }

        public final GiftPagerFragment injectGiftPager(GiftPagerFragment instance) {
            GiftPagerFragmentFieldInjector.injectLiveRoomManager(instance,
                    singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(GiftPagerFragment fragment) {
            injectGiftPager(fragment);
        }

        @Override
        public void inject(DeleteAccountFragment fragment) {

        }

        @Override
        public void inject(c83 fragment) {

        }

        public final ProfileSelfFragment injectProfileSelfFragment(ProfileSelfFragment instance) {
            ProfileSelfFieldInjector.injectLiveRoomManager(instance, singletonComponent.liveRoomManagerProvider.get());
            ProfileSelfFieldInjector.injectViewModelFactory(instance, createProfileSelfFactory());
            return instance;
        }

        /**
         * Passes the caller's ExtraData and type string straight through to the view model.
         */
        public final ProfileSelfViewModel.Factory createProfileSelfFactory() {
            return new ProfileSelfViewModel.Factory() {
                @Override
                public ProfileSelfViewModel create(ExtraData extras, String type) {
                    return getProfileSelfViewModel(extras, type);
                }
            };
        }

        public final LeaderboardRepository createLeaderboardRepository() {
            return new LeaderboardRepository(singletonComponent.dataSourceProvider.get());
        }

        public final LeaderboardViewModel getLeaderboardViewModel(StreamState streamState) {
            return new LeaderboardViewModel(createLeaderboardRepository(), streamState);
        }

        public final LeaderboardViewModel.Factory createLeaderboardFactory() {
            return new LeaderboardViewModel.Factory() {
                @Override
                public LeaderboardViewModel create(StreamState state) {
                    return getLeaderboardViewModel(state);
                }
            };
        }

        @Override
        public void inject(LeaderboardFragment fragment) {
            injectLeaderboard(fragment);
        }

        @Override
        public void inject(kp4 fragment) {

        }

        @Override
        public void inject(ProfileFragment fragment) {

        }

        @Override
        public void inject(q28 fragment) {

        }

        @Override
        public void inject(CountryChooserFragment fragment) {

        }

        @Override
        public void inject(k37 fragment) {

        }

        @Override
        public void inject(MobileNumberFragment fragment) {

        }

        @Override
        public void inject(OtpFragment fragment) {

        }

        /**
         * The room detail, handle and application come from the caller; the container adds
         * nothing.
         */
        public final RoomSession createRoomSession(qv2 roomDetail, i86 roomHandle, Application application) {
            return new RoomSession(roomDetail, roomHandle, application);
        }

        @Override
        public void inject(RoomDetailsFragment rdFragment) {
            injectRoomDetailsFragment(rdFragment);
        }

        @Override
        public void inject(vu2 fragment) {

        }

        @Override
        public void inject(i97 fragment) {

        }

        public final RoomSession.Factory createRoomSessionFactory() {
            return new RoomSession.Factory() {
                @Override
                public RoomSession create(qv2 roomDetail, i86 roomHandle, Application application) {
                    return createRoomSession(roomDetail, roomHandle, application);
                }
            };
        }

        /**
         * Sets the room session factory on the instance through q5a.a.
         */
        public final o5a injectMembers(o5a instance) {
            q5a.a(instance, createRoomSessionFactory());
            return instance;
        }

        @Override
        public void inject(o5a fragment) {
            injectMembers(fragment);
        }

        @Override
        public void inject(x87 fragment) {

        }

        public final RoomDetailsViewModel.Factory createRoomDetailsFactory() {
            return new RoomDetailsViewModel.Factory() {
                @Override
                public RoomDetailsViewModel create(Bundle bundle) {
                    return getRoomDetailsViewModel(bundle);
                }
            };
        }

        /**
         * The Bundle is passed unchanged to the view model. The er6 and the repositories are new
         * per call, while the LiveRoomManager and LiveApiInterface are shared.
         */
        public final RoomDetailsViewModel getRoomDetailsViewModel(Bundle bundle) {
            return new RoomDetailsViewModel(
                    new LiveApiRepository(),
                    new CatalogRepository(),
                    new er6(),
                    singletonComponent.liveRoomManagerProvider.get(),
                    singletonComponent.dataSourceProvider.get(),
                    bundle
            );
        }

        public final StreamPlayerHelper createStreamPlayerHelper() {
            return new StreamPlayerHelper(singletonComponent.dataSourceProvider.get());
        }

        /**
         * Same arguments as ApplicationComponent.createProfileRepository; keep the two in step.
         */
        public final ProfileRepository createProfileRepositoryFromApp() {
            return new ProfileRepository(
                    singletonComponent.userApiProvider.get(),
                    singletonComponent.catalogApiProvider.get(),
                    singletonComponent.aggregatedApiProvider.get()
            );
        }

        public final PlaylistRepository createPlaylistRepositoryFromApp() {
            return new PlaylistRepository(
                    singletonComponent.playListApiProvider.get(),
                    singletonComponent.catalogApiProvider.get()
            );
        }

        /**
         * Despite its name, this returns a CollectionHelper built on a new ProfileRepository.
         */
        public final CollectionHelper createPlaylistCoordinatorFromApp() {
            return new CollectionHelper(createProfileRepositoryFromApp());
        }

        @Override
        public void inject(z56 fragment) {
            injectMembers(fragment);
        }

        @Override
        public void inject(rz fragment) {

        }

        @Override
        public void inject(l16 fragment) {

        }

        @Override
        public void inject(u72 fragment) {
            injectMembers(fragment);
        }

        public final u72 injectMembers(u72 instance) {
            w72.a(instance, singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        public final LiveChatOptionViewModel.AssistedFactory createLiveChatOptionFactory() {
            return new LiveChatOptionViewModel.AssistedFactory() {

                @Override
                public LiveChatOptionViewModel create(LiveMessage message) {
                    return getLiveChatOptionViewModel(message);
                }
            };
        }

        public final LiveParticipantViewModel.AssistedFactory createRoomParticipantFactory() {
            return new LiveParticipantViewModel.AssistedFactory() {

                @Override
                public LiveParticipantViewModel create(RoomParticipant item) {
                    return getRoomParticipantViewModel(item);
                }
            };
        }

        /**
         * The RoomParticipant is supplied by the caller; every call creates new repositories.
         */
        public final LiveParticipantViewModel getRoomParticipantViewModel(RoomParticipant item) {
            return new LiveParticipantViewModel(
                    new LiveApiRepository(),
                    createPlaylistRepositoryFromApp(),
                    singletonComponent.createRoomDataSource(),
                    item
            );
        }

        public final LiveChatOptionViewModel getLiveChatOptionViewModel(LiveMessage msg) {
            return new LiveChatOptionViewModel(new LiveApiRepository(), msg);
        }

        public final z56 injectMembers(z56 instance) {
            b66.a(instance, createRoomParticipantFactory());
            return instance;
        }

        public final d46 injectMembers(d46 instance) {
            f46.a(instance, createLiveChatOptionFactory());
            return instance;
        }

        @Override
        public void inject(d46 fragment) {
            injectMembers(fragment);
        }

        @Override
        public void inject(m84 fragment) {

        }

        @Override
        public void inject(vab fragment) {

        }

        @Override
        public void inject(ca1 feature) {

        }

        @Override
        public void inject(UsernameFragment fragment) {

        }

        @Override
        public void inject(uo4 fragment) {

        }

        @Override
        public void inject(pl9 fragment) {

        }

        /**
         * The state flow and view state are caller-supplied, so the view model works on the
         * caller's flow.
         */
        public final LiveStreamViewModel.Factory createLiveStreamViewModelFactory() {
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
         * Five fields are set. The chat list controller and x08 are new per injection, while the
         * LiveRoomManager and LiveStreamAssistant are the shared providers' results.
         */
        public final LiveStreamSheet injectLiveStreamSheet(LiveStreamSheet instance) {
            LiveStreamSheetFieldInjector.injectLiveRoomManager(instance, singletonComponent.liveRoomManagerProvider.get());
            LiveStreamSheetFieldInjector.injectChatListController(instance, createChatListController());
            LiveStreamSheetFieldInjector.injectChatHelper(instance, new x08());
            LiveStreamSheetFieldInjector.injectLiveStreamAssistant(instance,
                    singletonComponent.liveStreamAssistantProvider.get());
            LiveStreamSheetFieldInjector.injectViewModelFactory(instance, createLiveStreamViewModelFactory());
            return instance;
        }

        public final ChatListController injectChatListController(ChatListController instance) {
            ChatListControllerFieldInjector.injectLiveRoomManager(instance,
                    singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        /**
         * Creates the controller and then sets its LiveRoomManager before returning it.
         */
        public final ChatListController createChatListController() {
            return injectChatListController(ChatListController_Factory.newInstance());
        }

        /**
         * Each view model gets its own new nt8 and stream player helper.
         */
        public final LiveStreamViewModel getLiveStreamViewModel(MutableStateFlow<StreamState> stateFlowSource,
                StreamViewState params) {
            return new LiveStreamViewModel(
                    singletonComponent.createRoomDataSource(),
                    singletonComponent.createGiftRepository(),
                    createLeaderboardRepository(),
                    new nt8(),
                    createStreamPlayerHelper(),
                    stateFlowSource,
                    params
            );
        }

        /**
         * The SessionStore comes from singleton id 14, so every ProfileSelfViewModel reads the
         * same store when gu2.a reuses it.
         */
        public final ProfileSelfViewModel getProfileSelfViewModel(ExtraData extras, String type) {
            return new ProfileSelfViewModel(createPlaylistCoordinatorFromApp(), createProfileSelfDataSource(),
                    singletonComponent.sessionStoreProvider.get(), extras, type);
        }

        public final rb injectMembers(rb fragment) {
            tb.a(fragment, singletonComponent.liveRoomManagerProvider.get());
            return fragment;
        }

        @Override
        public void inject(vv4 fragment) {

        }

        @Override
        public void inject(w46 fragment) {

        }

        /**
         * The view model factory is set before the LiveRoomManager and LiveStreamAssistant; all
         * three must be present before the fragment uses them.
         */
        public final RoomDetailsFragment injectRoomDetailsFragment(RoomDetailsFragment instance) {
            RoomDetailsFieldInjector.injectViewModelFactory(instance, createRoomDetailsFactory());
            RoomDetailsFieldInjector.injectLiveRoomManager(instance, singletonComponent.liveRoomManagerProvider.get());
            RoomDetailsFieldInjector.injectLiveStreamAssistant(instance,
                    singletonComponent.liveStreamAssistantProvider.get());
            return instance;
        }

        public final ProfileSelfDataSource createProfileSelfDataSource() {
            return new ProfileSelfDataSource(new LiveApiRepository(),
                    singletonComponent.dataSourceProvider.get());
        }

        @Override
        public void inject(do9 fragment) {

        }

        @Override
        public void inject(hv0 fragment) {

        }

        @Override
        public void inject(ds8 fragment) {

        }

        @Override
        public void inject(hn4 fragment) {

        }

        @Override
        public void inject(ProfileSelfFragment profileSelfFragment) {
            injectProfileSelfFragment(profileSelfFragment);
        }

        @Override
        public void inject(xr8 fragment) {

        }

        @Override
        public void inject(o97 fragment) {

        }

        @Override
        public void inject(as8 fragment) {

        }

        @Override
        public void inject(r4b fragment) {

        }

        @Override
        public void inject(cb1 fragment) {

        }

        @Override
        public void inject(lva fragment) {

        }

        @Override
        public void inject(rb fragment) {
            injectMembers(fragment);
        }

        @Override
        public void inject(jr8 fragment) {

        }

        @Override
        public void inject(UserProfileFragment fragment) {

        }

        @Override
        public void inject(py fragment) {

        }

        @Override
        public void inject(d28 fragment) {

        }

        public final iq2 injectMembers(iq2 instance) {
            kq2.a(instance, singletonComponent.liveRoomManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(iq2 fragment) {
            injectMembers(fragment);
        }

        @Override
        public void inject(c00 fragment) {

        }

        @Override
        public void inject(fb9 fragment) {

        }

        @Override
        public void inject(vh8 fragment) {

        }

        @Override
        public void inject(ph8 fragment) {

        }

        @Override
        public void inject(nq2 fragment) {

        }

        @Override
        public void inject(lw9 fragment) {

        }

        @Override
        public void inject(zxa fragment) {

        }

        @Override
        public void inject(h56 fragment) {

        }

        @Override
        public void inject(o01 fragment) {

        }

        @Override
        public void inject(nb fragment) {

        }

        @Override
        public void inject(cy fragment) {

        }

        @Override
        public void inject(zx3 fragment) {

        }

        @Override
        public void inject(z29 fragment) {

        }

        @Override
        public void inject(ylb fragment) {

        }

        @Override
        public void inject(b38 fragment) {

        }

        @Override
        public void inject(rw4 fragment) {

        }

        @Override
        public void inject(p67 fragment) {

        }

        @Override
        public void inject(f00 fragment) {

        }

        @Override
        public void inject(umb fragment) {

        }

        @Override
        public void inject(jvb fragment) {

        }

        @Override
        public void inject(ye1 fragment) {

        }

        @Override
        public void inject(yk8 fragment) {

        }

        @Override
        public void inject(BirthdayFragment fragment) {

        }

        @Override
        public void inject(uy fragment) {

        }

        @Override
        public void inject(k2c fragment) {

        }

        @Override
        public void inject(j00 fragment) {

        }

        @Override
        public void inject(tr fragment) {

        }

        @Override
        public void inject(j76 fragment) {

        }

        @Override
        public void inject(SnaFragment snaFragment) {

        }

        @Override
        public void inject(w28 fragment) {

        }

        @Override
        public void inject(vy7 fragment) {

        }

        @Override
        public void inject(t28 fragment) {

        }

        @Override
        public void inject(PlayerDetailFragment fragment) {

        }

        @Override
        public void inject(n56 fragment) {

        }

        @Override
        public void inject(f83 fragment) {

        }

        @Override
        public void inject(j17 fragment) {

        }

        @Override
        public void inject(m7a fragment) {

        }

        @Override
        public void inject(lo5 fragment) {

        }

        @Override
        public void inject(q36 fragment) {

        }

        @Override
        public void inject(yy fragment) {

        }

        @Override
        public void inject(e4b fragment) {

        }

        @Override
        public void inject(sw3 fragment) {

        }

        /**
         * Sets the shared LiveRoomManager and a factory that builds a new LeaderboardRepository
         * for each view model.
         */
        public final LeaderboardFragment injectLeaderboard(LeaderboardFragment instance) {
            LeaderboardFieldInjector.injectLiveRoomManager(instance, singletonComponent.liveRoomManagerProvider.get());
            LeaderboardFieldInjector.injectViewModelFactory(instance, createLeaderboardFactory());
            return instance;
        }
    }

}
