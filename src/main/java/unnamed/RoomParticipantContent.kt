/*
 * Draws one row of a live room's participant list with Jetpack Compose: an avatar, a name line
 * with role icons and badges, the display name beneath it, an options button for host viewers and
 * a bottom divider. ParticipantItem is the public entry point. It keeps the menu-visibility state,
 * makes the whole row tappable and reorders its callbacks before passing them to
 * RoomParticipantContent. RoomParticipantContent places every piece with ConstraintLayout
 * references anchored on the avatar. Taps leave the row only through callbacks: a row tap goes to
 * onItemClick, a badge tap to badgeClick and an options tap to onThreeDotClick.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.R
import noice.app.modules.live.model.RoomParticipant

/**
 * Lays out one participant inside the caller's ConstraintLayout, so it must be called from a
 * ConstraintLayout content block. viewerType is the role of the person looking at the list, and
 * participant.type is the role of the person shown. Together they decide which icons, tags and the
 * options button appear.
 */
@Composable
private fun ConstraintLayoutScope.RoomParticipantContent(
    participant: RoomParticipant,
    viewerType: String,
    onClick: (RoomParticipant, String) -> Unit,
    showMenu: MutableState<Boolean>,
    roomId: String,
    onDismiss: (RoomParticipant) -> Unit,
    onBadgeTap: (RoomParticipant) -> Unit,
) {
    // Four references, one per placed piece. Name, badge and divider are all positioned relative
    // to avatar, so moving the avatar moves the whole row.
    val (avatar, name, badge, divider) = createRefs()

    // --- Avatar ---
    val avatarSize = 50.dp
    // A fixed 50dp box, so the row height and the divider position do not depend on how large the
    // loaded image turns out to be. The image inside uses Dimens.profileImageSize.
    Column(
        modifier = Modifier.width(avatarSize).height(avatarSize).constrainAs(avatar) {
            top.linkTo(parent.top, margin = 8.dp)
            start.linkTo(parent.start, margin = 10.dp)
        },
    ) {
        // The "guest_count" entry stands for a group of guests rather than a real user, so it gets
        // a fixed local drawable instead of a network avatar.
        if (participant.userId == "guest_count") {
            Image(
                painter = painterResource(R.drawable.web_circle),
                contentDescription = "",
                modifier = Modifier.height(Dimens.profileImageSize).width(Dimens.profileImageSize)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        } else {
            // When user or smallImage is null, the request gets an empty data string and falls
            // back to the error drawable. The same profile drawable is shown while loading and on
            // failure, so the slot never looks empty.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(participant.user?.smallImage ?: "")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build(),
                contentDescription = null,
                modifier = Modifier.height(Dimens.profileImageSize).width(Dimens.profileImageSize)
                    .animateContentSize().clip(CircleShape),
                placeholder = painterResource(R.drawable.ic_user_profile),
                error = painterResource(R.drawable.ic_user_profile),
                onSuccess = {},
                onError = {},
                contentScale = ContentScale.Crop,
            )
        }
    }

    // --- Name ---
    Column(
        modifier = Modifier.wrapContentWidth().wrapContentHeight().constrainAs(name) {
            // The name column starts 6dp below the avatar's top edge and 8dp right of its end. The
            // display name in this column therefore sits beside the avatar, not under it.
            top.linkTo(avatar.top, margin = 6.dp)
            start.linkTo(avatar.end, margin = 8.dp)
        },
    ) {
        // Long user names are cut to 12 characters
        val displayName = (if (participant.user?.userName.isNullOrEmpty()) participant.user?.userName
        else if ((participant.user?.userName?.length ?: 0) > 15 && participant.user?.id != "guest_count") {
            // A null or empty userName passes through the first branch unchanged, and the Text
            // later shows it as an empty string. Only names longer than 15 characters are cut. For
            // example, a 16-character name keeps its first 12 characters and gains "..", giving 14
            // characters, while a 15-character name stays whole. The guest check here reads
            // user.id, not participant.userId.
            val trimmedName = participant.user?.userName?.substring(0, 12) + ".."
            trimmedName
        } else {
            participant.user?.userName
        })

        // Verified users get their own row layout. In it, the verified tick always follows the
        // name and is not tappable.
        if (participant.user?.isVerified == true) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The default gap before the name is 8dp. It shrinks when the host icon already
                // supplies its own 8dp start padding, so the icon and name stay close together.
                var nameStartPadding = 8.dp
                if (participant.type == "host") {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_host),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(start = 8.dp).wrapContentWidth().wrapContentHeight(),
                        tint = Color.Unspecified,
                    )
                    // With the host icon present, the name needs only a 3dp gap after it.
                    nameStartPadding = 3.dp
                }
                Text(
                    text = displayName ?: "",
                    modifier = Modifier.wrapContentHeight().align(Alignment.CenterVertically)
                        .padding(start = nameStartPadding, end = 4.dp),
                    color = colorResource(R.color.white),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(
                        Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Blocking)
                    ),
                    textAlign = TextAlign.Start,
                )
                // The order of children in the Row sets the visual order: name, verified tick,
                // creator badge, VIP badge, then role tag.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_verified_tag),
                    contentDescription = "Icon",
                    modifier = Modifier.padding(end = 4.dp).wrapContentWidth().wrapContentHeight(),
                    tint = Color.Unspecified,
                )
                // At most one creator badge is shown, and nPlusBadge takes priority over the
                // active-creator badge. The isActive flag goes through the isTrue() extension.
                // Each badge has its own clickable, which takes the tap so that onBadgeTap fires
                // instead of the row's onItemClick.
                if (participant.user?.creatorProfile?.nPlusBadge == true) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_n_plus_badge),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(end = 2.dp).clickable { onBadgeTap(participant) },
                        tint = Color.Unspecified,
                    )
                } else if (participant.user?.creatorProfile?.isActive.isTrue()) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_noicemaker_badge),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(end = 2.dp).clickable { onBadgeTap(participant) },
                        tint = Color.Unspecified,
                    )
                }
                // The VIP badge is independent of the creator badges, so a subscribed creator can
                // show two badges side by side.
                if (participant.user?.isSubscribed == true) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.vip_badge),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(end = 2.dp).clickable { onBadgeTap(participant) },
                        tint = Color.Unspecified,
                    )
                }
                // Only "host" and "speaker" get a role label. Any other participant.type shows
                // none.
                if (participant.type == "host") {
                    RoleTag(
                        5.dp,
                        6.dp,
                        colorResource(R.color.white700),
                        stringResource(R.string.host),
                        9.sp,
                        colorResource(R.color.home_search),
                    )
                } else if (participant.type == "speaker") {
                    RoleTag(
                        5.dp,
                        6.dp,
                        colorResource(R.color.white700),
                        stringResource(R.string.speaker),
                        9.sp,
                        colorResource(R.color.home_search),
                    )
                }
            }
        } else {
            // Row used for participants who are not verified. Its name padding stays at 8dp even
            // when the host icon is present.
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (participant.type == "host") {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_host),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(start = 8.dp).wrapContentWidth().wrapContentHeight(),
                        tint = Color.Unspecified,
                    )
                }
                // orEmpty() turns a null displayName into an empty Text, which keeps the row's
                // layout the same for users with no name.
                Text(
                    text = displayName.orEmpty(),
                    modifier = Modifier.wrapContentHeight().padding(start = 8.dp, end = 4.dp)
                        .align(Alignment.CenterVertically),
                    color = colorResource(R.color.white),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(
                        Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Blocking)
                    ),
                    textAlign = TextAlign.Start,
                )
                if (participant.user?.isVerified == true) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_verified_tag),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(end = 4.dp).clickable { onBadgeTap(participant) },
                        tint = Color.Unspecified,
                    )
                }
                // Same badge rules as in the verified row: N+ first, otherwise active creator,
                // with VIP added independently.
                if (participant.user?.creatorProfile?.nPlusBadge == true) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_n_plus_badge),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(end = 2.dp).clickable { onBadgeTap(participant) },
                        tint = Color.Unspecified,
                    )
                } else if (participant.user?.creatorProfile?.isActive.isTrue()) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_noicemaker_badge),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(end = 2.dp).clickable { onBadgeTap(participant) },
                        tint = Color.Unspecified,
                    )
                }
                if (participant.user?.isSubscribed == true) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.vip_badge),
                        contentDescription = "Icon",
                        modifier = Modifier.padding(end = 2.dp).clickable { onBadgeTap(participant) },
                        tint = Color.Unspecified,
                    )
                }
                if (participant.type == "host") {
                    RoleTag(
                        5.dp,
                        6.dp,
                        colorResource(R.color.white700),
                        stringResource(R.string.host),
                        9.sp,
                        colorResource(R.color.home_search),
                    )
                } else if (participant.type == "speaker") {
                    RoleTag(
                        5.dp,
                        6.dp,
                        colorResource(R.color.white700),
                        stringResource(R.string.speaker),
                        9.sp,
                        colorResource(R.color.home_search),
                    )
                }
            }
        }

        // --- Display Name ---
        Text(
            text = participant.user?.displayName ?: "",
            modifier = Modifier.wrapContentHeight().wrapContentWidth().padding(start = 8.dp, end = 5.dp)
                .align(Alignment.Start),
            color = colorResource(R.color.medium_grey),
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily(
                Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Blocking)
            ),
            textAlign = TextAlign.Start,
        )
    }

    // --- Menu (only a host sees it, and not on other hosts) ---
    if (participant.type != "host" && viewerType == "host") {
        // The inner ConstraintLayout is vertically centred on the avatar, because it links to both
        // the avatar's top and bottom. Its end is pinned to the parent's end, which places the
        // button on the far right.
        ConstraintLayout(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(0.dp)
                .background(colorResource(R.color.black))
                .constrainAs(badge) {
                    // Linking both top and bottom to the avatar centres the button on it. Removing
                    // either link would pin the button to a single edge instead.
                    top.linkTo(avatar.top)
                    bottom.linkTo(avatar.bottom)
                    end.linkTo(parent.end)
                },
        ) {
            // Passes the row's shared showMenu state and callbacks through unchanged.
            ParticipantMenu(participant, roomId, showMenu, onClick, onDismiss)
        }
    }

    // --- Divider ---
    Divider(
        modifier = Modifier.height(1.dp).fillMaxWidth().constrainAs(divider) {
            // Only the top is constrained. fillMaxWidth gives the divider the full row width,
            // directly under the 50dp avatar box.
            top.linkTo(avatar.bottom)
        },
        color = colorResource(R.color.white10),
    )
}

/** One row of the participants list: the participant's content, tappable as a whole. */
@Composable
fun ParticipantItem(
    participant: RoomParticipant,
    roomContentType: String,
    currentUserRole: String,
    onItemClick: (RoomParticipant) -> Unit,
    onButtonClick: (String, RoomParticipant) -> Unit,
    onThreeDotClick: (RoomParticipant?) -> Unit,
    badgeClick: (RoomParticipant?) -> Unit,
) {
    // remember keeps one flag per row across recompositions. A new flag starts as false whenever
    // this item leaves and re-enters composition.
    val showMenu = remember { mutableStateOf(false) }
    androidx.constraintlayout.compose.ConstraintLayout(
        modifier = Modifier.fillMaxWidth().clickable { onItemClick(participant) }
    ) {
        // currentUserRole becomes viewerType. The lambda swaps the argument order, so
        // onButtonClick receives (status, participant). A null roomId becomes an empty string.
        // onThreeDotClick is wired as onDismiss, which is what ParticipantMenu calls on a tap.
        RoomParticipantContent(
            participant,
            currentUserRole,
            { p, status -> onButtonClick(status, p) },
            showMenu,
            participant.roomId.orEmpty(),
            { onThreeDotClick(it) },
            { badgeClick(it) },
        )
    }
}

/** A small rounded label with the participant's role (host, speaker). */
@Composable
fun RoleTag(
    horizontalPadding: Dp,
    cornerRadius: Dp,
    backgroundColor: Color,
    text: String,
    fontSize: TextUnit,
    textColor: Color,
) {
    // background comes before padding in the modifier chain, so the rounded background also covers
    // the horizontal padding around the text.
    Text(
        text = text,
        fontSize = fontSize,
        color = textColor,
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(cornerRadius))
            .padding(horizontal = horizontalPadding),
    )
}

/** The row's action button: it opens the participant's options. */
@Composable
fun ParticipantMenu(
    participant: RoomParticipant,
    roomId: String,
    showMenu: MutableState<Boolean>,
    onClick: (RoomParticipant, String) -> Unit,
    onDismiss: (RoomParticipant) -> Unit,
) {
    // A tap first sets showMenu to false and then reports the participant through onDismiss. In
    // ParticipantItem, that means onThreeDotClick receives the participant.
    androidx.compose.material.IconButton(onClick = {
        showMenu.value = false
        onDismiss(participant)
    }) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_more_round),
            contentDescription = "More",
            tint = Color.Unspecified,
        )
    }
}
