/*
 * Holds the package detail page's colours and two composables. TopBar hands clicks on the back
 * icon to the caller. The sheet content hides itself by writing false into the caller's
 * MutableState, which the caller observes.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import noice.app.R

/** Colours of the package detail page. */
val DividerColor = Color(0x1FFFFFFF)
/**
 * These colours are ARGB values whose leading byte is alpha, so all but the last are translucent
 * whites.
 */
val HelpTextColor = Color(0xB3FFFFFF)
val UnsubscribeBorderColor = Color(0x80FFFFFF)
val SubscribeAgainTextColor = Color.Black

/** The page's top bar: a back arrow and the title. */
@Composable
fun TopBar(modifier: Modifier, title: String, onBackClick: () -> Unit) {
    // The padding comes after fillMaxWidth, so it sits inside the full-width row.
    Row(modifier = modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // The click area is the icon image itself.
        Image(painter = painterResource(AppIcons.back), contentDescription = null, modifier = Modifier.clickable { onBackClick() })
        Text(text = title, style = AppTypography.title)
    }
}

/** The page's bottom sheet: the package title and a close action that hides the sheet. */
@Composable
fun PackageDetailSheetContent(isSheet: MutableState<Boolean>?) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(R.string.my_package), style = AppTypography.title)
        // When isSheet is null, tapping close does nothing.
        Image(painter = painterResource(AppIcons.close), contentDescription = null,
            modifier = Modifier.clickable { isSheet?.value = false })
    }
}
