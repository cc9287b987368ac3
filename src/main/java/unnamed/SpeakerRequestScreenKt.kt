/*
 * Draws a full-screen list of people asking to speak in a room, with a search box above it and
 * accept and reject buttons on each row. The caller owns the data: it passes in the participant
 * list and a loading flag, and gets text changes through onSearch, button taps through
 * onButtonClick and page requests through onLoadMore. The only state kept here is the search text
 * and the list scroll position. A LaunchedEffect watches the scroll position and asks for the next
 * page when the list nears its end and no load is running.
 */
package unnamed

import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.databinding.ObservableBoolean
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.R
import noice.app.modules.live.model.RoomParticipant

/**
 * The screen does not filter or page the data itself: each row comes from data by index, and
 * search text and paging go out through the callbacks. isLoading is an ObservableBoolean, so
 * changing it does not recompose this screen.
 */
@Composable
fun SpeakerRequestScreen(
    roomName: String,
    data: List<RoomParticipant>,
    isLoading: ObservableBoolean,
    onLoadMore: () -> Unit,
    onBackPressed: () -> Unit,
    onButtonClick: (String, RoomParticipant) -> Unit,
    onSearch: (String) -> Unit
) {
    // The list state is remembered, so it survives recomposition. It is also the key of the paging
    // effect below, so that effect starts once and is not restarted by new data.
    val lazyListState = rememberLazyListState()
    // Keeps the search text only while this composable stays in composition. It is mutable state,
    // so typing recomposes the field and the clear icon.
    var searchValue = remember { mutableStateOf("") }

    // Stacks the app bar, the search field and the list from top to bottom on a black background
    // that fills the whole screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(id = R.color.black))
    ) {
        // The title is the room name passed in. The only other control in the bar is the back
        // arrow.
        TopAppBar(
            backgroundColor = Color.Black,
            title = {
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // The font size comes from a dimension resource read as Dp, and its raw number
                    // is reused as sp. A resource of 14 therefore gives 14.sp text.
                    Text(
                        text = roomName,
                        fontWeight = FontWeight(600),
                        modifier = Modifier.padding(start = 0.dp, end = 16.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.white),
                        fontFamily = FontFamily(
                            Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Blocking)
                        ),
                        fontSize = dimensionResource(R.dimen.sp14).value.sp
                    )
                }
            },
            navigationIcon = {
                IconButton(onClick = onBackPressed) {
                    // A null contentDescription makes accessibility services skip this icon, so
                    // the button has no spoken label of its own.
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null
                    )
                }
            }
        )

        // The Surface clips the text field to 8dp rounded corners. The black background fills the
        // padding around it.
        Surface(
            shape = RoundedCornerShape(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .background(colorResource(R.color.black))
        ) {
            // Each keystroke stores the new text first and then passes the whole string to
            // onSearch. The caller sees every change in order, with no delay or batching here.
            TextField(
                value = searchValue.value,
                onValueChange = {
                    searchValue.value = it
                    onSearch(searchValue.value)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                textStyle = TextStyle(fontSize = 16.sp),
                placeholder = {
                    Text(text = "Search...")
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null
                    )
                },
                trailingIcon = {
                    if (searchValue.value.isNotEmpty()) {
                        // Shown only while the text is not empty. Tapping it clears the field and
                        // sends an empty string to onSearch, so the caller can reset its results.
                        IconButton(onClick = {
                            searchValue.value = ""
                            onSearch(searchValue.value)
                        }) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = "Clear Search"
                            )
                        }
                    }
                },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = colorResource(R.color.home_search),
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    textColor = colorResource(R.color.dull_white)
                )
            )
        }
        // Holds one row per participant. When the loading flag is set at composition time, one
        // more spinner row follows them, and that row counts in totalItemsCount for the paging
        // check.
        LazyColumn(
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
        ) {
            // Rows are keyed by position, not by participant. If the caller inserts or removes
            // entries, state tied to a position moves to whatever participant now sits there.
            items(data.size) {
                // The index runs from 0 to data.size - 1, so this lookup stays in range for the
                // list this pass was built from.
                val roomParticipant = data[it]
                // A participant with no user gets empty strings here. Its row then shows blank
                // text and the placeholder image.
                var smallImage = roomParticipant.user?.smallImage ?: ""
                var username = roomParticipant.user?.userName ?: ""
                var displayName = roomParticipant.user?.displayName ?: ""
                // Lays out each row with constraints: the avatar at the start, the text to its
                // right, the buttons at the end and a divider under the text. All of them are
                // centred between the row's top and bottom.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp70))
                        .background(colorResource(R.color.black))
                        .padding(0.dp)
                ) {
                    // These four references name the children so their constraints can point at
                    // one another, for example info starts at image.end.
                    val (image, info, buttons, divider) = createRefs()

                    // A fixed 50dp square holds the avatar, so rows keep the same size whether or
                    // not the image loads.
                    Column(
                        modifier = Modifier
                            .width(50.dp)
                            .height(50.dp)
                            .constrainAs(image) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                bottom.linkTo(parent.bottom)
                            }
                    ) {
                        // Coil loads the small image with a User-Agent header on the request. The
                        // same profile drawable is shown while loading and after a failure, and
                        // failures are only logged.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(smallImage)
                                .setHeader("User-Agent", "Mozilla/5.0")
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight()
                                .animateContentSize()
                                .clip(CircleShape),
                            placeholder = painterResource(R.drawable.ic_user_profile),
                            error = painterResource(R.drawable.ic_user_profile),
                            onSuccess = { },
                            onError = { state ->
                                Log.d("error", state.result.toString())
                            },
                            contentScale = ContentScale.Crop
                        )
                    }

                    // The text block starts right after the avatar. Both of its branches add 12dp
                    // of start padding, so the names line up with or without the verified icon.
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .constrainAs(info) {
                                top.linkTo(parent.top)
                                start.linkTo(image.end)
                                bottom.linkTo(parent.bottom)
                            }
                    ) {
                        // A null user or a null flag counts as not verified, because only an exact
                        // true takes this branch.
                        if (roomParticipant.user?.isVerified == true) {
                            // In the verified layout, the badge carries the 12dp start inset and
                            // the username follows it on the same line.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_verified_tag),
                                    contentDescription = "Icon",
                                    modifier = Modifier
                                        .padding(start = 12.dp, end = 5.dp)
                                        .wrapContentWidth()
                                        .wrapContentHeight(),
                                    tint = Color.Unspecified
                                )
                                Text(
                                    text = username,
                                    modifier = Modifier
                                        .wrapContentHeight()
                                        .align(Alignment.CenterVertically),
                                    color = colorResource(id = R.color.white),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(
                                        Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Blocking)
                                    ),
                                    fontWeight = FontWeight(400),
                                    textAlign = TextAlign.Start
                                )
                            }
                        } else {
                            // Without a badge, the username carries the 12dp inset itself so it
                            // lines up with the display name below.
                            Text(
                                text = username,
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .padding(start = 12.dp, end = 5.dp)
                                    .align(Alignment.Start),
                                color = colorResource(id = R.color.white),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(
                                    Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Blocking)
                                ),
                                fontWeight = FontWeight(400),
                                textAlign = TextAlign.Start
                            )
                        }
                        // The display name is always shown, in smaller grey text under the
                        // username, and it may be empty.
                        Text(
                            text = displayName,
                            modifier = Modifier
                                .wrapContentHeight()
                                .wrapContentWidth()
                                .padding(start = 12.dp, end = 5.dp)
                                .align(Alignment.Start),
                            color = colorResource(id = R.color.medium_grey),
                            fontSize = 12.sp,
                            fontFamily = FontFamily(
                                Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Blocking)
                            ),
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Start
                        )
                    }

                    // This column is as wide as the row, and its end alignment pushes the buttons
                    // to the right edge.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .constrainAs(buttons) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                            },
                        horizontalAlignment = Alignment.End
                    ) {
                        Row(
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight()
                                .background(colorResource(R.color.black)),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The accept button reports the literal string "accept" together with
                            // the whole participant. The caller tells the two actions apart by
                            // that string.
                            RoundedButton(
                                Modifier
                                    .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                    .height(dimensionResource(R.dimen.dp28))
                                    .wrapContentWidth(),
                                stringResource(id = R.string.accept),
                                { onButtonClick("accept", roomParticipant) },
                                colorResource(R.color.medium_grey),
                                4.dp,
                                Color.Black,
                                Color.Gray,
                                Color.White
                            )

                            // This call differs from the accept call in its label, its action
                            // string and the fourth and last colour arguments.
                            RoundedButton(
                                Modifier
                                    .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                    .height(dimensionResource(R.dimen.dp28))
                                    .wrapContentWidth(),
                                stringResource(id = R.string.reject),
                                { onButtonClick("reject", roomParticipant) },
                                Color.Gray,
                                4.dp,
                                Color.Black,
                                Color.Gray,
                                Color.Gray
                            )
                        }
                    }

                    // Only the divider's top and start are constrained, and it is 1dp high.
                    Divider(
                        color = colorResource(R.color.white10),
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .constrainAs(divider) {
                                // Placing the divider 9.5dp below the avatar, not at the row's
                                // bottom, ties its position to the avatar size.
                                top.linkTo(image.bottom, margin = 9.5.dp)
                                start.linkTo(image.end)
                            }
                    )
                }
            }

            // This is read during composition, but isLoading is not Compose state. The spinner row
            // appears or disappears only when the list recomposes for some other reason, such as
            // new data.
            if (isLoading.get()) {
                item {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }

        // Requests the next page once the last visible item is within 3 items of the end
        LaunchedEffect(key1 = lazyListState) {
            // snapshotFlow re-runs this block whenever the list layout changes and emits only when
            // the result differs from the last one. So onLoadMore runs when the result turns true,
            // not on every scroll frame.
            snapshotFlow {
                val layoutInfo = lazyListState.layoutInfo
                val totalItemsNumber = layoutInfo.totalItemsCount
                // When nothing is visible the index falls back to 0. With an empty list the test
                // is 0 >= 0 - 3, which is true, so a page is requested as soon as the flag is
                // clear. Example: with 20 items and none loading, the threshold is 17, so seeing
                // index 17 triggers a request.
                val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                // Loading is part of the value, so it reads false during a load. isLoading is not
                // snapshot state: the loaded page's layout reads the value again, and a list still
                // near its end turns it back to true and requests the next page.
                !isLoading.get() && lastVisibleItemIndex >= totalItemsNumber - 3
            }.collect { nearEnd ->
                if (!isLoading.get() && nearEnd) {
                    // The flag is checked again at this point because it may have changed since
                    // the value was emitted. This calls the onLoadMore captured when the effect
                    // started, since the effect is not restarted when the caller passes a new
                    // lambda.
                    onLoadMore()
                }
            }
        }
    }
}
