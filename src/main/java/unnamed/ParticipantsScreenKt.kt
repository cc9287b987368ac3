/*
 * Draws a participant list screen: a top bar with the room name and back button, a search field,
 * and a lazy list of ParticipantItem rows, optionally followed by an empty-result row and a
 * loading row. The caller owns the participant list and the loading flag and re-supplies them; the
 * screen only reports events back through its callbacks. Search text is kept locally and forwarded
 * on every edit through onSearch, so filtering happens wherever the caller rebuilds data. Paging
 * is driven by a coroutine that watches the list scroll position and calls onLoadMore near the
 * end.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.databinding.ObservableBoolean
import kotlinx.coroutines.flow.distinctUntilChanged
import noice.app.R
import noice.app.modules.live.model.RoomParticipant

@Composable
fun ParticipantsScreen(
    roomContentType: String,
    roomId: String,
    currentUserRole: String,
    roomName: String,
    data: List<RoomParticipant>,
    isLoading: ObservableBoolean,
    onLoadMore: () -> Unit,
    onBackPressed: () -> Unit,
    onButtonClick: (String, RoomParticipant) -> Unit,
    onSearch: (String) -> Unit,
    onItemClick: (RoomParticipant) -> Unit,
    onThreeDotClick: (RoomParticipant?) -> Unit,
    badgeClick: (RoomParticipant?) -> Unit
) {
    // Created once per composition and shared by the LazyColumn and the paging effect, so both
    // read the same layout info.
    val lazyListState = rememberLazyListState()
    // Held with remember, so the text survives recomposition but not a configuration change; the
    // caller only ever sees it through onSearch.
    var searchText by remember { mutableStateOf("") }
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(colorResource(id = R.color.black))) {
        TopAppBar(
            title = {
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // Font size is taken from a dimension resource's numeric value and reused as
                    // sp, so the resource's unit is ignored and only its number matters.
                    Text(
                        text = roomName,
                        modifier = Modifier.padding(start = 0.dp, end = 16.dp),
                        color = colorResource(id = R.color.white),
                        fontSize = dimensionResource(id = R.dimen.sp14).value.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(
                            Font(R.font.readex_pro_regular, loadingStrategy = FontLoadingStrategy.Async)
                        ),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            },
            navigationIcon = {
                IconButton(onClick = onBackPressed) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            },
            actions = {
                // Only the host gets the extra room action
                if (currentUserRole == "host") {
                    IconButton(onClick = { }) {
                        Icon(imageVector = Icons.Filled.Share, contentDescription = null)
                    }
                }
            },
            backgroundColor = Color.Black
        )
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .background(colorResource(id = R.color.black)),
            shape = RoundedCornerShape(8.dp)
        ) {
            // Each keystroke updates the local text first and then calls onSearch with the same
            // string, so the field and the caller stay in step.
            TextField(
                value = searchText,
                onValueChange = {
                    searchText = it
                    onSearch(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                textStyle = TextStyle(fontSize = 16.sp),
                placeholder = { Text(text = "Search") },
                leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (searchText.isNotEmpty()) {
                        // Clearing resets the field and sends an empty string to onSearch, which
                        // is the caller's cue to drop any filter.
                        IconButton(onClick = {
                            searchText = ""
                            onSearch("")
                        }) {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        }
                    }
                },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.dull_white),
                    backgroundColor = colorResource(id = R.color.home_search),
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
        }
        // Horizontal padding here is added on top of any padding inside ParticipantItem.
        LazyColumn(
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
        ) {
            // Rows are addressed by position with no keys, so a reordered or filtered list
            // recomposes rows by index.
            items(data.size) { index ->
                ParticipantItem(
                    participant = data[index],
                    roomContentType = roomContentType,
                    currentUserRole = currentUserRole,
                    onItemClick = onItemClick,
                    onButtonClick = onButtonClick,
                    onThreeDotClick = onThreeDotClick,
                    badgeClick = badgeClick
                )
            }
            // The empty placeholder appears only for a search with no results; an empty list with
            // a blank search shows nothing at all.
            if (data.isEmpty() && searchText.isNotEmpty()) {
                item { EmptyView(text = searchText) }
            }
            // The flag is read with get() while composing, so the loading row reflects its value
            // at the moment this list content is built.
            if (isLoading.get()) {
                item { ShowLoading() }
            }
        }

        // Requests the next page once the end of the list becomes visible
        LaunchedEffect(lazyListState) {
            // Emits the index of the last item on screen, or null before anything is laid out;
            // distinctUntilChanged keeps repeated layouts at the same position from firing again.
            snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .distinctUntilChanged()
                .collect { lastVisibleIndex ->
                    val totalItems = lazyListState.layoutInfo.totalItemsCount
                    // totalItemsCount includes the empty and loading rows. With 20 participants
                    // and no loading row, the total is 20, so reaching index 19 triggers a load.
                    // While a load is in progress, the loading flag blocks further requests.
                    if (lastVisibleIndex != null && lastVisibleIndex >= totalItems - 1 && !isLoading.get()) {
                        onLoadMore()
                    }
                }
        }
    }
}

@Composable
fun ShowLoading() {
    // Its height comes from a dimension resource, so the spinner row stays a fixed size whatever
    // the indicator's own size.
    Row(
        modifier = Modifier
            .padding(start = Dimens.horizontalPadding, end = Dimens.horizontalPadding)
            .height(dimensionResource(id = R.dimen.dp70)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.Yellow
            )
        }
    }
}

@Composable
fun EmptyView(text: String? = null) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The factory runs once to inflate the layout; update runs after that and on each
        // recomposition with a new text.
        AndroidView(
            factory = EmptyViewFactory,
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            update = { view ->
                if (!text.isNullOrEmpty()) {
                    // The lookup assumes emptyMessage in the inflated layout is a TextView; a null
                    // or empty text leaves the layout's own message in place.
                    val tv = view.findViewById<View>(R.id.emptyMessage) as TextView
                    tv.text = text
                }
            }
        )
    }
}
