/*
 * Draws a full-screen error view whose content depends on whether the device is online, and
 * records the error it shows through two tracking calls. The message comes from a MutableStateFlow
 * collected as Compose State, so a new value in the flow recomposes the screen with the new text.
 * Online, it shows the generic error image and title plus the flow's message; offline, it shows a
 * no-signal image and fixed offline texts. The yellow row calls reloadOnError, and the outlined
 * button posts an EventBus event whose kind also depends on connectivity.
 */
package unnamed

import android.os.Bundle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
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
import kotlinx.coroutines.flow.MutableStateFlow
import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus

/**
 * With the default argument, each call gets a fresh flow holding null, so when online the message
 * line is left out.
 */
@Composable
fun ErrorScreen(
    message: MutableStateFlow<String?> = MutableStateFlow(null),
    reloadOnError: () -> Unit,
    errorScreenType: String? = null
) {
    val context = LocalContext.current
    // Checked once per composition. This one result drives the image, both texts, the tracked
    // error name and the outlined button's action and label.
    val isConnected = NetworkUtils.isConnected(context)
    val msg = message.collectAsState()
    // Offline, the tracked name is a fixed literal. Online, it is the raw message, which can be
    // null or empty: an empty message is tracked as empty even though the screen shows the
    // fallback text.
    val errorName = if (isConnected) errorMessage(msg) else "No Internet"
    // Both tracking calls sit directly in the composable body, so they run again on every
    // recomposition, including each new value from the flow.
    PlayerAnalytics.trackBundle("error encountered", Bundle().apply {
        putString("error type", errorScreenType)
        putString("error name", errorName)
    })
    EventTracker.trackBundleEvent(
        LocalContext.current,"error encountered",
        Bundle().apply {
            putString("error type", errorScreenType)
            putString("error name", errorName)
        }
    )

    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(color = Color.Transparent)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {

        Image(
            painter = painterResource(
                id = if (isConnected) R.drawable.ic_error else R.drawable.ic_error_no_signal
            ),
            contentDescription = "Sample Image",
            modifier = androidx.compose.ui.Modifier
                .padding(top = 16.dp)
                .wrapContentHeight()
                .wrapContentWidth(),
        )
        // Title text
        Text(
            text = if (isConnected) stringResource(R.string.ouch_error) else stringResource(R.string.no_internet_connection),
            modifier = androidx.compose.ui.Modifier.padding(top = 16.dp),
            style = TextStyle(
                fontSize = 22.sp,
                lineHeight = 32.4.sp,
                fontFamily = FontFamily(Font(R.font.readex_pro)),
                fontWeight = FontWeight(600),
                color = Color(0xffffffff),
                textAlign = TextAlign.Center,
                letterSpacing = 0.25.sp
            )
        )

        // Message Text

        val text = if (isConnected) {
            // Shadows the collected State with its current string value.
            val msg = errorMessage(msg)
            // Only an empty string gets the fallback; a null message stays null. For example,
            // online with "" shows something_is_wrong, while online with null shows no message
            // line.
            if (msg?.isEmpty() == true) stringResource(R.string.something_is_wrong) else msg
        } else {
            stringResource(R.string.no_internet_msg)
        }

       // The message Text is skipped only when online with a null message; the title and both
       // buttons still render.
       if(text!=null){
           Text(
               text = text,
               modifier = androidx.compose.ui.Modifier
                   .padding(top = 16.dp, bottom = 16.dp),
               style = TextStyle(
                   fontSize = 16.sp,
                   lineHeight = 22.4.sp,
                   fontFamily = FontFamily(Font(R.font.readex_pro)),
                   fontWeight = FontWeight(400),
                   color = Color(0xffffffff),
                   textAlign = TextAlign.Center,
                   letterSpacing = 0.25.sp
               )
           )
       }

        // Reload Button

        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(color = Color(0xFFFAD810), shape = RoundedCornerShape(8.dp))
                .padding(start = 24.dp, end = 24.dp)
                .clickable { reloadOnError() },
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The enclosing row, not this text, takes the tap. Because clickable comes after the
            // 24dp horizontal padding in the modifier chain, those side strips fall outside the
            // tap area.
            Text(
                text = stringResource(R.string.returned),
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontFamily = FontFamily(Font(R.font.readex_pro)),
                    fontWeight = FontWeight(600),
                    color = Color(0xFF000000),
                    textAlign = TextAlign.Center
                )
            )
        }

        // Home button when online, downloads button when offline
        Row(
            modifier = androidx.compose.ui.Modifier.padding(top = 16.dp)
        ) {
            // Online, it posts ActionEvent(null, 101); offline, it posts an OpenIndexEvent for
            // downloads. Either way the screen only posts the event and leaves the handling to its
            // receivers.
            Button(
                onClick = {
                    if (isConnected)
                        EventBus.getDefault().post(ActionEvent(null, 101))
                    else
                        EventBus.getDefault().post(OpenIndexEvent("OPEN_DOWNLOADS"))
                },
                modifier = androidx.compose.ui.Modifier
                    .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                    .height(52.dp)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = Dimens.buttonHorizontalPadding),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, colorResource(R.color.dull_yellow)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = colorResource(R.color.dull_yellow)
                )
            ) {
                // The label follows the same isConnected branch as the click action, so text and
                // action always match.
                Text(
                    stringResource(if (isConnected) R.string.return_to_home else R.string.lihat_download),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontFamily = FontFamily(Font(R.font.readex_pro)),
                        fontWeight = FontWeight(600),
                        color = colorResource(R.color.dull_yellow),
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}

/**
 * Reads State.value during composition, which subscribes the caller so that a new value from the
 * flow triggers recomposition.
 */
fun errorMessage(msg: State<String?>) = msg.value
