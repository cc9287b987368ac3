package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

/** The create-room page of a video room: a dark panel where the camera preview goes. */
@Composable
fun RoomCoverPlaceholder(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().background(Color(0xFF1E1C26)))
}

/** The create-room page of an audio room: the cover picture filling the page. */
@Composable
fun RoomCover(modifier: Modifier = Modifier, url: String) {
    AsyncImage(model = url, contentDescription = null, modifier = modifier.fillMaxSize(), contentScale = ContentScale.Crop)
}

/** A dark fade over the bottom of the pager, so the texts above the page stay readable. */
@Composable
fun PagerOverlay() {
    Box(Modifier.fillMaxSize().background(Color(0x66000000)))
}

/** The screen's main button. */
@Composable
fun PrimaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = AccentColor, contentColor = Color.Black)
    ) { Text(text) }
}

/** One tab per page title; a tap scrolls the pager there and reports the index. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun PagerTabs(modifier: Modifier = Modifier, pagerState: PagerState, titles: List<String>, onSelect: (Int) -> Unit) {
    val scope = rememberCoroutineScope()
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        titles.forEachIndexed { index, title ->
            Text(
                title,
                color = if (pagerState.currentPage == index) Color.White else Color(0xFF8A8A8A),
                modifier = Modifier.clickable {
                    scope.launch { pagerState.animateScrollToPage(index) }
                    onSelect(index)
                }
            )
        }
    }
}

/**
 * Where the video room's own camera picture shows before going live. The picture itself is drawn
 * by the live video SDK once the room streams; until then the area stays black.
 */
@Composable
fun CameraPreview(modifier: Modifier = Modifier) {
    Box(modifier.background(Color.Black))
}

/** Counts down from 3 under the text of [textRes], one step a second, then calls [onFinish]. */
@Composable
fun LiveCountdown(modifier: Modifier = Modifier, textRes: Int, onFinish: () -> Unit) {
    var seconds by remember { mutableStateOf(3) }
    LaunchedEffect(Unit) {
        while (seconds > 0) {
            delay(1000)
            seconds--
        }
        onFinish()
    }
    Column(modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(textRes), color = Color.White)
        Text("$seconds", color = Color.White, fontSize = 48.sp)
    }
}
