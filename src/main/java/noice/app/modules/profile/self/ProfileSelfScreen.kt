/*
 * Draws the signed-in user's profile page and carries out the one-shot events its view model
 * emits. ProfileSelfScreen reads everything from the given ProfileSelfState and sends each tap up
 * through onEvent as a ProfileSelfEvent; it never changes state itself. The view model answers
 * with UiEvents on the events flow. A LaunchedEffect collects that flow while the screen is
 * composed and passes each event to handleUiEvent. That function turns each event into an activity
 * launch, an EventBus post, a fragment added to the home activity, a dialog on the given fragment
 * manager, or a message.
 */
package noice.app.modules.profile.self

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.Flow
import noice.app.R
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.onboarding.activity.EditProfileActivity
import noice.app.modules.profile.fragment.ProfileSettingsFragment
import noice.app.modules.browser.InAppBrowserActivity
import org.greenrobot.eventbus.EventBus
import unnamed.AppUtils
import unnamed.BadgeInfoDialog
import unnamed.LoginDialogProvider
import unnamed.MenuActions
import unnamed.ProfileSelfState
import unnamed.ProfileUserComponent
import unnamed.UpcomingRoomList
import unnamed.UserSupportFragment
import unnamed.VipSubscriptionDialog
import unnamed.WalletBarComponents.WalletBar
import unnamed.showSafely

/**
 * The signed-in user's own profile: the header with photo, names and follow counts, the
 * coin and diamond balances, upcoming live rooms and the menu. Taps go to [onEvent]; the
 * view model's one-shot [events] are carried out here (navigation, dialogs, messages).
 * [onSeekChanged] gets the photo's palette colour for the page's tint.
 */
@Composable
fun ProfileSelfScreen(
    modifier: Modifier = Modifier,
    state: ProfileSelfState,
    onSeekChanged: (Color) -> Unit,
    onEvent: (ProfileSelfEvent) -> Unit,
    events: Flow<ProfileSelfViewModel.UiEvent>,
    fragmentManager: FragmentManager
) {
    // Read here because handleUiEvent needs a Context outside composition; the effect below
    // captures this value when it starts.
    val context = LocalContext.current
    // Keyed on the flow: a new flow instance cancels the old collection and starts a new one.
    // Leaving composition cancels it, so no event is handled here while the screen is gone.
    LaunchedEffect(events) {
        events.collect { handleUiEvent(context, it, fragmentManager) }
    }

    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When logged out, the page is only the login button: return@Column leaves the column's
        // content early, so the header, wallet, rooms and menu are not drawn at all.
        if (!state.isLoggedIn) {
            TextButton(onClick = { onEvent(ProfileSelfEvent.Login()) }) {
                Text(stringResource(R.string.profile_login), color = Color.White)
            }
            return@Column
        }
        // The spinner sits above the header instead of replacing it; everything below is still
        // drawn from the current state while loading.
        if (state.isLoading) {
            CircularProgressIndicator(color = Color.White)
        }
        // Each header tap is forwarded as a ProfileSelfEvent, while the palette colour the header
        // reports goes straight to onSeekChanged without passing through the view model.
        ProfileUserComponent(
            user = state.user,
            onThumbClick = { onEvent(ProfileSelfEvent.Unsubscribe) },
            onNavigateEdit = { onEvent(ProfileSelfEvent.Edit) },
            onBadgeClick = { onEvent(ProfileSelfEvent.BadgeClick) },
            onVipBadgeClick = { onEvent(ProfileSelfEvent.Subscriptions) },
            onNavigateFollowers = { onEvent(ProfileSelfEvent.OpenSettings) },
            onNavigateFollowing = { onEvent(ProfileSelfEvent.Logout) },
            onPaletteColor = onSeekChanged
        )
        WalletBar(
            modifier = Modifier.padding(top = 16.dp),
            coins = state.coins,
            diamonds = state.diamonds,
            onNavigateTopUp = { onEvent(ProfileSelfEvent.CoinsTopUp) },
            onNavigateCoins = { onEvent(ProfileSelfEvent.CoinHistory) },
            onNavigateDiamond = { onEvent(ProfileSelfEvent.Diamond) },
            onNavigateSettings = { onEvent(ProfileSelfEvent.Settings) }
        )
        // The room the user hosts now comes first, drawn and opened as the upcoming ones are.
        val rooms = listOfNotNull(state.liveRoom) + state.upcomingRooms
        // Worked case: a null liveRoom and no upcoming rooms give an empty list, and the whole
        // section, padding included, is skipped. A set liveRoom with two upcoming rooms gives
        // three rows, with the live one at index 0.
        if (rooms.isNotEmpty()) {
            UpcomingRoomList(
                Modifier.padding(vertical = 16.dp),
                rooms,
                { onEvent(ProfileSelfEvent.RoomItemClick(it)) },
                { onEvent(ProfileSelfEvent.ToggleReminder(it)) }
            )
        }
        // False both when the user is not subscribed and when state.user is null.
        MenuActions(
            modifier = Modifier.padding(top = 16.dp),
            isSubscribed = state.user?.isSubscribed == true,
            onNavigateWorks = { onEvent(ProfileSelfEvent.ScrollToTop) },
            onNavigateSubscription = { onEvent(ProfileSelfEvent.InAppSubscriptions) },
            onNavigateListening = { onEvent(ProfileSelfEvent.ListeningMinutes) },
            onNavigateShare = { onEvent(ProfileSelfEvent.Share) },
            onNavigateHelp = { onEvent(ProfileSelfEvent.Help) }
        )
    }
}

/** Carries out one event of the view model: opens a screen, a dialog or shows a message. */
private fun handleUiEvent(context: Context, event: ProfileSelfViewModel.UiEvent, fragmentManager: FragmentManager) {
    // home is non-null only when that activity is a HomeActivity; the help, about and settings
    // branches need it and do nothing otherwise.
    val activity = AppUtils.unwrapActivity(context)
    val home = activity as? HomeActivity
    // Branches guarded by a null check (home, the share intent, the player activity) silently do
    // nothing when that value is null.
    when (event) {
        ProfileSelfViewModel.UiEvent.NavigateCoinsTopUp -> CoinTopUpActivity.launch(context, "Profile_Page")
        // Coin history, followers, following and works are not opened here. An OpenIndexEvent with
        // a key string is posted on the default EventBus, and whichever subscriber handles that
        // key opens the page.
        ProfileSelfViewModel.UiEvent.NavigateCoinHistory ->
            EventBus.getDefault().post(OpenIndexEvent("OPEN_COIN_HISTORY", false))
        ProfileSelfViewModel.UiEvent.NavigateDiamond ->
            InAppBrowserActivity.start(context, "https://creator.portal.example/", "", "diamond")
        ProfileSelfViewModel.UiEvent.NavigateHelp ->
            home?.let { HomeActivity.addFragmentFromActivity(it, UserSupportFragment(), UserSupportFragment::class.java.simpleName) }
        is ProfileSelfViewModel.UiEvent.NavigateEditProfile -> EditProfileActivity.start(context, "Profile_Page")
        is ProfileSelfViewModel.UiEvent.NavigateFollowing ->
            EventBus.getDefault().post(OpenIndexEvent("OPEN_FOLLOWEE", event.userId, pageSource = "Profile_Page"))
        is ProfileSelfViewModel.UiEvent.NavigateFollowers ->
            EventBus.getDefault().post(OpenIndexEvent("OPEN_FOLLOWER", event.userId, pageSource = "Profile_Page"))
        // Three different events share one outcome: the VIP subscription dialog on the screen's
        // fragment manager.
        ProfileSelfViewModel.UiEvent.ShowSubscriptionsPrompt,
        ProfileSelfViewModel.UiEvent.NavigateSubscriptions,
        ProfileSelfViewModel.UiEvent.NavigateInAppSubscriptions ->
            VipSubscriptionDialog.show(fragmentManager, null, "Profile_Page")
        is ProfileSelfViewModel.UiEvent.NavigateSettings ->
            home?.let {
                // The settings fragment is built with the user carried by the event, not with the
                // user in the current state.
                HomeActivity.addFragmentFromActivity(
                    it, ProfileSettingsFragment.newInstance(event.user), ProfileSettingsFragment::class.java.simpleName
                )
            }
        // About opens the same UserSupportFragment as help, under the same tag.
        ProfileSelfViewModel.UiEvent.NavigateAbout ->
            home?.let { HomeActivity.addFragmentFromActivity(it, UserSupportFragment(), UserSupportFragment::class.java.simpleName) }
        is ProfileSelfViewModel.UiEvent.NavigateShare -> event.intent?.let { context.startActivity(it) }
        is ProfileSelfViewModel.UiEvent.NavigateRoomDetails -> LiveTrigger.emitOpenLiveDetailPage(event.roomId, null)
        is ProfileSelfViewModel.UiEvent.ShowBadgeDialog ->
            BadgeInfoDialog.newInstance(event.type).showSafely(fragmentManager, BadgeInfoDialog::class.java.name)
        is ProfileSelfViewModel.UiEvent.ShowLoginSheet ->
            AppUtils.getPlayerActivity(context)?.showLoginDialog(
                data = LoginDialogProvider.getLoginDialogData(event.actionName.orEmpty())
            )
        is ProfileSelfViewModel.UiEvent.ShowSnackBar -> AppUtils.showMessage(context, context.getString(event.stringRes))
        // Back goes through the OnBackPressedDispatcher so registered back callbacks run first; if
        // the activity is not a ComponentActivity, nothing happens.
        ProfileSelfViewModel.UiEvent.NavigateBack -> (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        is ProfileSelfViewModel.UiEvent.NavigateWork ->
            EventBus.getDefault().post(
                OpenIndexEvent("OPEN_KARYA", Triple(event.user, event.channels, false), pageSource = "Profile_Page", extraData = event.extraData)
            )
    }
}
