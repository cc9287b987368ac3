/*
 * Renders a screen that lists channels in a two-column grid below a black top bar, wrapped in
 * swipe-to-refresh, and shows an error view instead while the error flow is true. KaryaScreen
 * reads all its data from the caller's MutableStateFlows and reports actions back through
 * callbacks: a pull fires onPullRefresh, scrolling near the end fires onLoadMore, and a tap on a
 * channel fires onItemClick. The local refreshing flag only returns to false once isLoading is
 * false, so the caller must clear isLoading after each refresh. ShowEmptyViewKarya draws the
 * full-width placeholder for an empty list. Both it and the floating button log the same two
 * analytics events before opening the creator studio page in InAppBrowserActivity.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import noice.app.R
import noice.app.model.user.User
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.podcast.model.Channel
import noice.app.modules.profile.fragment.userprofile.ListItem
import noice.app.ui.utils.onRippleClick

/**
 * errorTitle is handed unchanged to ErrorScreen as errorScreenType, and emptyText becomes the
 * second line of the empty view, below the fixed creation_empty string.
 */
@Composable
fun KaryaScreen(
    onBackPressed: () -> Unit,
    user: User?,
    onItemClick: (Channel) -> Unit,
    onPullRefresh: () -> Unit,
    isLoading: MutableStateFlow<Boolean>,
    showCreatorStudio: Boolean,
    reloadOnError: () -> Unit,
    isErrorState: MutableStateFlow<Boolean>,
    pullToRefresh: MutableStateFlow<Boolean>,
    artistCreation: MutableStateFlow<ArrayList<Channel>>,
    onLoadMore: () -> Unit,
    emptyText: String,
    isErrorMessageState: MutableStateFlow<String>,
    errorTitle: String? = null
) {

    // collectAsState turns each caller flow into Compose state, so any emission on these flows
    // recomposes the whole screen.
    val loading by isLoading.collectAsState()
    val pullToRefreshState by pullToRefresh.collectAsState()
    val creations by artistCreation.collectAsState()
    var isRefreshing by remember {
        // pullToRefresh only seeds this flag: remember has no key, so later emissions change
        // pullToRefreshState but never reset isRefreshing.
        mutableStateOf(pullToRefreshState)
    }
    val state = rememberLazyGridState()
    // The flag is passed in again on every recomposition, so writing isRefreshing is what shows or
    // hides the indicator and changes the key of the effect below.
    val swipeRefreshState = rememberSwipeRefreshState(isRefreshing)
    val context = LocalContext.current
    val errorMessage by isErrorMessageState.collectAsState()
    val error by isErrorState.collectAsState()

    // The effect restarts only when the flag changes and calls onPullRefresh just on the change to
    // true, so one pull gives one call. If pullToRefresh starts as true, it also fires on first
    // composition.
    LaunchedEffect(swipeRefreshState.isRefreshing) {
        if (swipeRefreshState.isRefreshing) {
            onPullRefresh()
        }
    }

    SwipeRefresh(
        state = swipeRefreshState,
        onRefresh = { isRefreshing = true }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            TopAppBar(
                title = { Text(text = "Karya") },
                navigationIcon = {
                    IconButton(
                        onClick = onBackPressed,
                        modifier = Modifier.onRippleClick { onBackPressed() }
                    ) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                backgroundColor = Color.Black
            )

            // While error is true, the grid, FAB and empty view are not composed at all. Nothing
            // here resets isErrorState, so the grid comes back only when the caller sets it to
            // false.
            if (error) {
                // A new MutableStateFlow is built from the collected message on each
                // recomposition, so ErrorScreen sees a new message because this screen recomposes,
                // not because the flow it holds emits.
                ErrorScreen(
                    message = MutableStateFlow(errorMessage),
                    reloadOnError = reloadOnError,
                    errorScreenType = errorTitle,
                )
            } else {
                Scaffold(
                    modifier = Modifier.padding(bottom = 0.dp),
                    floatingActionButton = {
                        if (showCreatorStudio && creations.isNotEmpty()) {
                            // The FAB appears only with showCreatorStudio and at least one
                            // channel. With an empty list the empty view shows its own button
                            // instead, so the two never appear together.
                            Column(
                                modifier = Modifier.background(Color(0xFFFAD810), RoundedCornerShape(24.dp)),
                                verticalArrangement = Arrangement.Bottom,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                FloatingActionButton(
                                    onClick = {
                                        AnalyticsTracker.logEventWithSession(
                                            "tambah_karya_clicked",
                                            Bundle().apply {
                                                // Both events carry the same user data under
                                                // different keys, userId here and user id below. A
                                                // null user logs empty strings rather than skipping
                                                // the event.
                                                putString("userId", user?.id ?: "")
                                                putString("username", user?.userName ?: "")
                                            }
                                        )

                                        PlayerAnalytics.trackBundle("tambah karya clicked", Bundle().apply {
                                            putString("user id", user?.id ?: "")
                                            putString("username", user?.userName ?: "")
                                        })

                                        InAppBrowserActivity.start(
                                            context,
                                            "https://studio.creator.example/",
                                            context.getString(R.string.creator_studio)
                                        )
                                    },
                                    shape = CircleShape,
                                    backgroundColor = colorResource(R.color.dull_yellow),
                                    contentColor = colorResource(R.color.black)
                                ) {
                                    Text("Tambah Karya")
                                }
                            }
                        }
                    },
                    floatingActionButtonPosition = FabPosition.Center
                ) {
                    // The grid state is created above and shared with the load-more effect, which
                    // reads its layout info to decide when to page.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .fillMaxSize()
                            .background(GridBackground),
                        state = state,
                        contentPadding = PaddingValues(bottom = KaryaDimens.bottomPadding)
                    ) {
                        // While loading, the list is replaced by a single loading item even when
                        // channels are already present, so the grid's item count drops to one.
                        if (loading) {
                            // This item fills a whole row by itself (a larger span fits no line).
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                ShowLoading()
                            }
                        } else {
                            // This is the only place that clears the refresh flag, so the
                            // indicator keeps spinning for as long as isLoading stays true.
                            isRefreshing = false
                            if (creations.isNotEmpty()) {
                                items(creations) { channel ->
                                    if (channel.isLoader == false) {
                                        // Only an isLoader exactly equal to false renders a
                                        // ListItem. Every other value shows a 2dp white progress
                                        // bar instead.
                                        ListItem(
                                            channel = channel,
                                            onItemClick = onItemClick
                                        )
                                    } else {
                                        // The bar takes one grid cell like any channel, not a full
                                        // row, because items is given no span.
                                        LinearProgressIndicator(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .height(2.dp)
                                                .align(Alignment.CenterHorizontally),
                                            color = Color.White
                                        )
                                    }
                                }
                            } else {
                                // The empty view spans both columns, so it is centred across the
                                // full width.
                                item(span = { GridItemSpan(maxLineSpan) }) {
                                    ShowEmptyViewKarya(
                                        user = user,
                                        emptyText = emptyText,
                                        showAddButton = showCreatorStudio,
                                        context = context
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Requests the next page once the last visible item is within 3 of the end
            LaunchedEffect(state) {
                // snapshotFlow emits the current offset once at start, then on each change of the
                // first visible item's scroll offset. distinctUntilChanged drops repeats, so the
                // check runs per scroll movement.
                snapshotFlow { state.firstVisibleItemScrollOffset.toFloat() }
                    .distinctUntilChanged()
                    .collect {
                        val totalItems = state.layoutInfo.totalItemsCount
                        // With no visible items the index falls back to 0. With totalItems at 0
                        // that gives 0 >= -3, so the end test passes.
                        val lastVisibleIndex =
                            state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

                        val threshold = 3
                        // Example: with 20 items and last visible index 17, 17 >= 20 - 3 holds and
                        // onLoadMore runs, while index 16 does not. An empty list still has the
                        // one empty-view item, so 0 >= 1 - 3 holds on the first emission.
                        if (!loading && lastVisibleIndex >= totalItems - threshold) {
                            // Every emission that passes the check calls onLoadMore again,
                            // including repeated ones near the end, so the caller must cope with
                            // requests for a page it is already loading.
                            onLoadMore()
                        }
                    }
            }
        }
    }

}

/**
 * Builds a centred column of an image, the fixed creation_empty heading and the caller's
 * emptyText. The add button is added only when showAddButton is true.
 */
@Composable
fun ShowEmptyViewKarya(
    user: User?,
    emptyText: String,
    showAddButton: Boolean,
    context: Context
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Black)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_no_karya),
            contentDescription = "Sample Image",
            modifier = Modifier
                .padding(top = 16.dp)
                .wrapContentHeight()
                .wrapContentWidth()
        )
        Text(
            text = stringResource(R.string.creation_empty),
            modifier = Modifier.padding(top = 16.dp),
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

        // The heading above never changes, and only this line varies with the screen's emptyText.
        Text(
            text = emptyText,
            modifier = Modifier.padding(
                start = KaryaDimens.textPadding,
                top = 8.dp,
                end = KaryaDimens.textPadding,
                bottom = KaryaDimens.textPadding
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

        // The button repeats the FAB's click handling: the same two events with the same keys,
        // then the creator studio page. A change to one handler needs the same change in the
        // other.
        if (showAddButton){
            // The background is applied before the padding, so the yellow fills the whole 52dp row
            // and the padding only insets the label.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .background(Color(0xFFFAD810), RoundedCornerShape(14.dp))
                    .padding(start = 24.dp, top = 15.dp, end = 24.dp, bottom = 15.dp)
                    .onRippleClick {
                        AnalyticsTracker.logEventWithSession(
                            "tambah_karya_clicked",
                            Bundle().apply {
                                putString("userId", user?.id ?: "")
                                putString("username", user?.userName ?: "")
                            }
                        )

                        PlayerAnalytics.trackBundle("tambah karya clicked", Bundle().apply {
                            putString("user id", user?.id ?: "")
                            putString("username", user?.userName ?: "")
                        })

                        // context is the one KaryaScreen takes from LocalContext, so the browser
                        // starts from the hosting context.
                        InAppBrowserActivity.start(
                            context,
                            "https://studio.creator.example/",
                            context.getString(R.string.creator_studio)
                        )
                    },
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Tambah Karya",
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

/** Background of the works grid. */
private val GridBackground = Color.Black

/** Paddings of the works screen. */
private object KaryaDimens {
    /**
     * Bottom content padding of the grid, leaving 80dp of scroll room below the last row, the area
     * where the centred FAB sits.
     */
    val bottomPadding = 80.dp
    /**
     * Used for the start, end and bottom of the emptyText line; its top padding is a separate 8dp.
     */
    val textPadding = 16.dp
}
