/*
 * Renders a user profile page from a flow of UserProfileViewModel.UserProfileState. ProfileScreen
 * collects the flow and wraps the page in pull-to-refresh. It then shows either an error screen or
 * a two-column grid: a full-width HeaderItem on a gradient, then a spinner, an empty view or one
 * ListItem per channel. The header's gradient colour travels up from the photo thumbnail through
 * the onPaletteColor callback into state held by ProfileScreen. A swipe sets a local refreshing
 * flag, an effect keyed on that flag calls onPullRefresh, and composing a non-loading or error
 * state clears the flag again; every other user action is only forwarded to the caller as a
 * callback.
 */
package noice.app.modules.profile.fragment.userprofile

import android.text.TextUtils
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.flow.MutableStateFlow
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.user.User
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Channel
import unnamed.ErrorScreen
import unnamed.MediaTypeUtils
import unnamed.ProfileBackground
import unnamed.ProfileLiveThumb
import unnamed.UpcomingRoomList
import unnamed.isTrue

@Composable
fun ProfileScreen(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    onItemClick: (Channel) -> Unit,
    onFollowClick: () -> Unit,
    onKaryaClick: () -> Unit,
    onPullRefresh: () -> Unit,
    onLiveClick: () -> Unit,
    reloadOnError: () -> Unit,
    onRoomClick: (LiveRoom) -> Unit,
    onToggleReminderClick: (LiveRoom) -> Unit,
    onVipBadgeClick: () -> Unit,
    onBadgeClick: () -> Unit,
    userProfileState: MutableStateFlow<UserProfileViewModel.UserProfileState>
) {
    // Each emission of the flow triggers a recomposition; this screen only reads the flow and
    // never writes to it.
    val profileState by userProfileState.collectAsState()
    // remember keeps only the first state's isLoading, so later loading changes do not reach this
    // flag. From then on it is set true by a swipe and set false by the error and non-loading
    // branches further down.
    var isRefreshing by remember { mutableStateOf(profileState.isLoading) }
    val lazyGridState = rememberLazyGridState()
    // The flag is passed in on every recomposition, so the indicator follows the local
    // isRefreshing value rather than the view model's loading state.
    val swipeRefreshState = rememberSwipeRefreshState(isRefreshing)
    // Starting from ProfileBackground makes the first gradient one flat colour, because
    // createShadowWithColor then lists the same colour five times.
    var paletteColor by remember { mutableStateOf(ProfileBackground) }
    // The gradient is stored rather than derived on each recomposition, so the onPaletteColor
    // callback has to replace it together with the colour.
    var gradient by remember { mutableStateOf(createShadowWithColor(paletteColor)) }

    // The effect restarts each time the flag flips but calls onPullRefresh only when it turns
    // true. One swipe therefore gives one reload, and the next swipe works only after the flag has
    // been cleared by a later state.
    LaunchedEffect(swipeRefreshState.isRefreshing) {
        if (swipeRefreshState.isRefreshing) {
            onPullRefresh()
        }
    }

    // onRefresh only raises the local flag; the reload request itself is sent by the
    // LaunchedEffect above.
    SwipeRefresh(
        state = swipeRefreshState,
        onRefresh = { isRefreshing = true },
        modifier = modifier
    ) {
        // The caller's modifier is applied here as well as on SwipeRefresh and on the grid, so
        // anything it carries, such as padding, takes effect at each of those levels.
        Column(modifier = modifier.fillMaxWidth().fillMaxHeight()) {
            // The bar has an empty title and holds only a white back arrow on black.
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBackPressed) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                    }
                },
                backgroundColor = Color.Black
            )

            // The error check comes before the loading and content checks, so an error state hides
            // the header and the grid entirely.
            if (profileState.isErrorState) {
                // The error screen has no loading cells, so the pull-to-refresh flag is cleared here.
                isRefreshing = false
                // A new flow wrapping the current message is created on every recomposition of
                // this branch, and the same message is also passed directly.
                ErrorScreen(MutableStateFlow(profileState.errorMessage), reloadOnError, profileState.errorMessage)
            } else {
                // Full-width cells use GridItemSpan(maxLineSpan), which is 2 here, while channel
                // cells take one column each. For example, five channels give three rows under the
                // header, and the last row holds a single item.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = modifier.fillMaxSize().padding(start = 16.dp, end = 16.dp),
                    state = lazyGridState,
                    contentPadding = PaddingValues(bottom = Dimens.gridBottomPadding)
                ) {
                    // The header is the first cell and is present whenever there is no error,
                    // including while loading.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        // Only the header sits on the palette gradient; the cells below it draw on
                        // whatever lies behind the grid.
                        Box(modifier = Modifier.background(gradient)) {
                            // isFollowed is not passed, so HeaderItem uses its default of false
                            // and hands that to the thumbnail.
                            HeaderItem(
                                user = profileState.user,
                                onFollowClick = onFollowClick,
                                onLiveClick = onLiveClick,
                                onKaryaClick = onKaryaClick,
                                onRoomClick = onRoomClick,
                                onToggleReminderClick = onToggleReminderClick,
                                list = profileState.channels,
                                upcomingRooms = profileState.upcomingRooms,
                                onPaletteColor = { color ->
                                    paletteColor = color
                                    gradient = createShadowWithColor(color)
                                },
                                onVipBadgeClick = onVipBadgeClick,
                                onBadgeClick = onBadgeClick
                            )
                        }
                    }

                    // While loading, one full-width spinner replaces the channel cells, and
                    // isRefreshing is left as it is, so the pull indicator keeps showing.
                    if (profileState.isLoading) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            ShowLoading()
                        }
                    } else {
                        // This runs while the grid content is built, not on a user event. It
                        // clears the pull-to-refresh flag once a state arrives that is not
                        // loading. The error branch clears the flag on its own.
                        isRefreshing = false
                        // isSelfProfile is passed into ShowEmptyView's isFollowed parameter, so
                        // the add button in the empty view appears only on the viewer's own
                        // profile.
                        if (profileState.channels.isEmpty()) {
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                ShowEmptyView(profileState.isSelfProfile, onKaryaClick)
                            }
                        } else {
                            // No key is given, so grid items are identified by their position in
                            // the channel list.
                            items(profileState.channels) { channel ->
                                ListItem(channel, onItemClick)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out the header as a chain in a ConstraintLayout. Each block is linked below the previous
 * one and centred between the parent's edges: thumbnail, name column, bio, stats, follow button,
 * then the upcoming rooms and the Karya heading. A null user is allowed: the texts fall back to
 * empty strings, no badges are shown, and the follow button shows the not-followed look.
 */
@Composable
fun HeaderItem(
    isFollowed: Boolean = false,
    user: User?,
    onFollowClick: () -> Unit,
    onLiveClick: () -> Unit,
    onKaryaClick: () -> Unit,
    onRoomClick: (LiveRoom) -> Unit,
    onToggleReminderClick: (LiveRoom) -> Unit,
    list: List<Channel>,
    upcomingRooms: ArrayList<LiveRoom>,
    onPaletteColor: (Color) -> Unit,
    onVipBadgeClick: () -> Unit,
    onBadgeClick: () -> Unit
) {
    // A new FontFamily is built on every composition of the header, and all of its texts use it.
    val fontFamily = FontFamily(Font(R.font.readex_pro))

    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        ConstraintLayout(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(16.dp, 40.dp, 16.dp, 12.dp)
        ) {
            // createRefs supplies references by destructuring; each ref must be used in exactly
            // one constrainAs call so the chain below can link to it.
            val (thumbRef, badgeRef, nameRef, bioRef, statsRef, followRef, karyaRef) = createRefs()

            // A local photo URI takes precedence over the remote photo field; if both are absent
            // the thumbnail receives an empty string.
            val photo = user?.localPhotoUri?.toString() ?: user?.photo.orEmpty()

            // onPaletteColor is handed only to this thumbnail, so any change of the header
            // gradient in ProfileScreen comes from it, and taps on it go to onLiveClick.
            ProfileLiveThumb(
                Modifier
                    .height(Dimens.photoSize)
                    .width(Dimens.photoSize)
                    .constrainAs(thumbRef) {
                        // The thumbnail is pinned to the top, and linking both start and end
                        // centres it horizontally.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                photo,
                isFollowed,
                onPaletteColor,
                onLiveClick
            )

            Column(
                modifier = Modifier.constrainAs(nameRef) {
                    // The name column starts directly under the thumbnail; its 12 dp gap comes
                    // from the inner Row's top padding.
                    top.linkTo(thumbRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null user or user name still produces "@", so the handle line never
                    // disappears.
                    val userName = "@${user?.userName ?: ""}"
                    Text(
                        userName,
                        style = TextStyle(
                            color = Color(0xFFFAFAFA),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = fontFamily,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        )
                    )

                    // The comparison with true treats a null isVerified the same as false.
                    if (user?.isVerified == true) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.ic_verified_tag),
                            "Icon",
                            Modifier.padding(start = 4.dp).wrapContentWidth().wrapContentHeight(),
                            tint = Color.Unspecified
                        )
                    }

                    // When the creator profile counts as active, nPlusBadge equal to true picks
                    // ic_n_plus_badge, and any other value, including null, picks
                    // ic_noicemaker_badge.
                    if (user?.creatorProfile?.isActive.isTrue()) {
                        val badge = if (user?.creatorProfile?.nPlusBadge == true) {
                            ImageVector.vectorResource(R.drawable.ic_n_plus_badge)
                        } else {
                            ImageVector.vectorResource(R.drawable.ic_noicemaker_badge)
                        }
                        // clickable comes before padding, so the 4 dp start gap is part of the
                        // badge's tap area.
                        Icon(
                            badge,
                            "Icon",
                            Modifier
                                .clickable { onBadgeClick() }
                                .padding(start = 4.dp)
                                .wrapContentWidth()
                                .wrapContentHeight(),
                            tint = Color.Unspecified
                        )
                    }

                    // The VIP badge follows the same null-as-false rule and forwards taps to
                    // onVipBadgeClick.
                    if (user?.isSubscribed == true) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.vip_badge),
                            "Icon",
                            Modifier
                                .clickable { onVipBadgeClick() }
                                .padding(start = 4.dp)
                                .wrapContentWidth()
                                .wrapContentHeight(),
                            tint = Color.Unspecified
                        )
                    }
                }

                // The display name sits under the handle row and becomes an empty string when
                // missing.
                val displayName = user?.displayName ?: ""
                Text(
                    displayName,
                    style = TextStyle(
                        color = Color(0xFFFAFAFA),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = fontFamily,
                        letterSpacing = 0.25.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 22.4.sp
                    )
                )
            }

            // A missing bio becomes an empty Text that is still constrained below the name column,
            // so the stats block keeps its anchor.
            val bio = user?.bio ?: ""
            Text(
                bio,
                Modifier.constrainAs(bioRef) {
                    top.linkTo(nameRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                style = TextStyle(
                    color = Color(0xFFADADAD),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = fontFamily,
                    letterSpacing = 0.25.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.4.sp
                )
            )

            // A nested ConstraintLayout gives ProfileStatsContent its own scope to place things
            // in, separate from the header's refs.
            ConstraintLayout(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(top = 8.dp, bottom = 8.dp)
                    .constrainAs(statsRef) {
                        top.linkTo(bioRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            ) {
                // A new ProfileStatsContent is built on every recomposition with this inner scope
                // and a freshly created ref, and its Content() draws into the inner layout.
                ProfileStatsContent(this, 0, {}, createRef(), user).Content()
            }

            // The follow state comes from the first user action whose action matches
            // UserAction.FOLLOW. If the user, meta or list is null, or no action matches, the
            // result is null and the button is treated as not followed.
            val userAction =
                user?.meta?.userActions?.firstOrNull { it.action == UserAction.FOLLOW.action }

            // Followed profiles get an outlined button, others a filled one.
            val followModifier = if (userAction?.actionValue == 1.0) {
                Modifier
                    .border(2.dp, Color(0xFF463D0A), RoundedCornerShape(24.dp))
                    .fillMaxWidth()
                    .height(40.dp)
            } else {
                Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(Color(0xFFFAD810), RoundedCornerShape(24.dp))
            }
            // The text colour uses the same test against 1.0 as the modifier. Followed gives
            // yellow text inside the dark outline; a value of 0.0, null or any other value gives
            // black text on the filled yellow pill.
            val followTextColor = if (userAction?.actionValue == 1.0) Color(0xFFFAD810) else Color(0xFF000000)

            // clickable is added after the size and constraints, so the whole 40 dp pill forwards
            // taps to onFollowClick in either state.
            Row(
                modifier = followModifier
                    .constrainAs(followRef) {
                        top.linkTo(statsRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .clickable(onClick = onFollowClick),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing action and a value other than 1.0 both give the follow label. For
                // example, an actionValue of 0.0 shows R.string.follow, and 1.0 shows
                // R.string.following.
                val followText = if (userAction != null) {
                    if (userAction.actionValue == 1.0) {
                        stringResource(R.string.following)
                    } else {
                        stringResource(R.string.follow)
                    }
                } else {
                    stringResource(R.string.follow)
                }
                // The icon is chosen by the same rule: the yellow following icon only for 1.0, and
                // the black profile icon otherwise.
                val followIcon = if (userAction != null) {
                    if (userAction.actionValue == 1.0) {
                        ImageVector.vectorResource(R.drawable.ic_following_yellow)
                    } else {
                        ImageVector.vectorResource(R.drawable.ic_profile_black)
                    }
                } else {
                    ImageVector.vectorResource(R.drawable.ic_profile_black)
                }

                Icon(followIcon, "Icon", Modifier.padding(end = 4.dp), tint = Color.Unspecified)
                Text(
                    followText,
                    Modifier.wrapContentHeight(),
                    style = TextStyle(
                        color = followTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = fontFamily,
                        letterSpacing = 0.1.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 17.5.sp
                    )
                )
            }

            // The column closes the chain under the follow button and holds the optional room list
            // and the Karya heading.
            Column(
                modifier = Modifier.constrainAs(karyaRef) {
                    top.linkTo(followRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {
                // An empty list skips UpcomingRoomList completely, so its padding disappears too.
                // The lambdas forward the tapped LiveRoom to the room or reminder callback
                // unchanged.
                if (upcomingRooms.isNotEmpty()) {
                    UpcomingRoomList(
                        Modifier.padding(
                            top = Dimens.upcomingRoomsTopPadding,
                            bottom = Dimens.upcomingRoomsBottomPadding
                        ),
                        upcomingRooms,
                        { onRoomClick(it) },
                        { onToggleReminderClick(it) }
                    )
                }

                // The heading and the arrow share one full-width Box, so the arrow can align to
                // the end while the heading stays at the start.
                Box(modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
                    Text(
                        "Karya",
                        style = TextStyle(
                            color = Color(0xFFEBEBEB),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = fontFamily,
                            lineHeight = 20.sp
                        )
                    )

                    // The arrow appears only when there are channels, so from the header
                    // onKaryaClick can be reached only if the list is non-empty.
                    if (list.isNotEmpty()) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.ic_arrow_right),
                            "Icon",
                            Modifier
                                .width(20.dp)
                                .height(20.dp)
                                .clickable { onKaryaClick() }
                                .align(Alignment.CenterEnd),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}

/**
 * One grid cell for a channel: a cover image, the title, and the joined creator names. A tap
 * anywhere in the padded cell passes the channel to onItemClick.
 */
@Composable
fun ListItem(channel: Channel, onItemClick: (Channel) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(8.dp)
            .clickable { onItemClick(channel) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // MediaTypeUtils.isSquareCover(channel.type) chooses between a blurred backdrop with a
        // smaller fitted cover and a plain cropped square cover.
        if (MediaTypeUtils.isSquareCover(channel.type)) {
            // Blurred, enlarged cover behind a smaller sharp one.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // A null image becomes an empty string, so both the painter and the request below
                // always get non-null data.
                val painter = rememberAsyncImagePainter(channel.image ?: "")
                // The backdrop is scaled to 1.2 with clip = true, which keeps the enlarged image
                // inside its own bounds. It is then faded to 0.8 alpha and blurred by 8 dp.
                Image(
                    painter,
                    null,
                    Modifier
                        .fillMaxSize()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .graphicsLayer(scaleX = 1.2f, scaleY = 1.2f, alpha = 0.8f, clip = true)
                        .blur(8.dp),
                    contentScale = ContentScale.FillBounds
                )
                // The sharp cover is inset 30 dp horizontally and 12 dp vertically and scaled with
                // Fit, so the blurred copy stays visible around it. Each request sends a
                // User-Agent header, and ic_thumb_square serves as both the placeholder and the
                // error image.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(channel.image ?: "")
                        .addHeader("User-Agent", "Mozilla/5.0")
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentWidth()
                        .fillMaxHeight()
                        .animateContentSize()
                        .padding(30.dp, 12.dp, 30.dp, 12.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    placeholder = painterResource(R.drawable.ic_thumb_square),
                    error = painterResource(R.drawable.ic_thumb_square),
                    onSuccess = {},
                    onError = {},
                    contentScale = ContentScale.Fit
                )
            }
        } else {
            // For other media types the cover fills the cell width as a 1:1 square, cropped to
            // fill it with rounded 8 dp corners.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(channel.image ?: "")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .animateContentSize()
                    .padding(8.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(R.drawable.ic_thumb_square),
                error = painterResource(R.drawable.ic_thumb_square),
                onSuccess = {},
                onError = {},
                contentScale = ContentScale.Crop
            )
        }

        // A null title becomes an empty Text, which keeps the cell height steady across channels.
        val title = channel.title ?: ""
        Text(
            title,
            Modifier.padding(start = 16.dp, top = 5.dp).align(Alignment.Start),
            style = TextStyle(
                color = Color(0xFFFAFAFA),
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.readex_pro)),
                letterSpacing = 0.5.sp,
                lineHeight = 15.sp
            )
        )

        // The creators' display names are joined with ", ". For example, two users with display
        // names A and B show "A, B". Null users gives an empty list and an empty line, and long
        // text stops at two lines with an ellipsis.
        val list = channel.users?.map { it.displayName } ?: ArrayList()
        Text(
            TextUtils.join(", ", list),
            Modifier.padding(start = 16.dp).align(Alignment.Start),
            color = Color(0xB2FFFFFF),
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily(Font(R.font.readex_pro, loadingStrategy = FontLoadingStrategy.Blocking)),
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Start,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Placeholder shown when the channel list is empty. It always shows an image with two texts, and
 * adds an add-creation button that calls onKaryaClick only when isFollowed is true.
 */
@Composable
fun ShowEmptyView(isFollowed: Boolean, onKaryaClick: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .fillMaxHeight()
            .clickable { },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.ic_no_karya),
            "Sample Image",
            Modifier.padding(top = 16.dp).wrapContentHeight().wrapContentWidth()
        )

        Text(
            stringResource(R.string.creation_empty),
            Modifier.padding(top = 16.dp),
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.readex_pro)),
                letterSpacing = 0.25.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.4.sp
            )
        )

        Text(
            stringResource(R.string.creation_empty_text_for_user),
            Modifier.padding(
                start = Dimens.screenPadding,
                top = 8.dp,
                end = Dimens.screenPadding,
                bottom = Dimens.screenPadding
            ),
            style = TextStyle(
                color = Color(0xFFA3A3A3),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.readex_pro)),
                letterSpacing = 0.25.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.4.sp
            )
        )

        // In ProfileScreen this flag carries isSelfProfile, so other users' profiles show only the
        // image and texts.
        if (isFollowed) {
            // background is applied before padding, so the yellow rounded shape covers the full 52
            // dp height and the text sits inside the 24 and 15 dp insets.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .background(Color(0xFFFAD810), RoundedCornerShape(14.dp))
                    .padding(24.dp, 15.dp, 24.dp, 15.dp)
                    .clickable { onKaryaClick() },
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Tambah Karya",
                    style = TextStyle(
                        color = Color(0xFF000000),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.readex_pro)),
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Spinner cell used while the profile loads; ProfileScreen gives it the full grid width.
 */
@Composable
fun ShowLoading() {
    Row(
        modifier = Modifier
            .padding(start = Dimens.screenPadding, top = 40.dp, end = Dimens.screenPadding)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The progress indicator is centred in a full-width box whose height comes from
        // R.dimen.dp70, placed 40 dp below the header.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp70))
                .padding(16.dp)
        ) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.Yellow)
        }
    }
}

// Vertical gradient fading from the given colour into the page background.
internal fun createShadowWithColor(color: Color): Brush =
    Brush.verticalGradient(
        listOf(color, ProfileBackground, ProfileBackground, ProfileBackground, ProfileBackground)
    )

/** Sizes and paddings of the profile page. */
private object Dimens {
    // Used for both the width and the height of the profile thumbnail, so the photo area is
    // square.
    val photoSize = 96.dp
    val screenPadding = 16.dp
    // Given to the grid as bottom contentPadding, so this space lies after the last row inside the
    // scrolling area.
    val gridBottomPadding = 80.dp
    // This value and the next pad UpcomingRoomList only when it is shown.
    val upcomingRoomsTopPadding = 16.dp
    val upcomingRoomsBottomPadding = 8.dp
}
