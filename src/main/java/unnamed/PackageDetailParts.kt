package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import noice.app.R

/** Colours of the package detail page. */
val DividerColor = Color(0x1FFFFFFF)
val HelpTextColor = Color(0xB3FFFFFF)
val UnsubscribeBorderColor = Color(0x80FFFFFF)
val SubscribeAgainTextColor = Color.Black

/** The page's top bar: a back arrow and the title. */
@Composable
fun TopBar(modifier: Modifier, title: String, onBackClick: () -> Unit) {
    Row(modifier = modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Image(painter = painterResource(AppIcons.back), contentDescription = null, modifier = Modifier.clickable { onBackClick() })
        Text(text = title, style = AppTypography.title)
    }
}

/** The text with each of the given e-mail addresses in it as a link; a tap on one hands it to onEmailClick. */
@Composable
fun EmailLinkText(
    modifier: Modifier,
    text: String,
    emails: List<String>,
    linkColor: Color,
    underline: Boolean,
    fontSize: TextUnit,
    fontFamily: FontFamily,
    fontWeight: FontWeight,
    textColor: Color,
    lineHeight: TextUnit,
    letterSpacing: TextUnit,
    onEmailClick: (String) -> Unit,
) {
    val annotated = buildAnnotatedString {
        append(text)
        for (email in emails) {
            val start = text.indexOf(email)
            if (start < 0) continue
            addStyle(SpanStyle(color = linkColor, textDecoration = if (underline) TextDecoration.Underline else null), start, start + email.length)
            addStringAnnotation("email", email, start, start + email.length)
        }
    }
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = TextStyle(color = textColor, fontSize = fontSize, fontFamily = fontFamily, fontWeight = fontWeight,
            lineHeight = lineHeight, letterSpacing = letterSpacing),
    ) { offset ->
        annotated.getStringAnnotations("email", offset, offset).firstOrNull()?.let { onEmailClick(it.item) }
    }
}

/** The page's bottom sheet: the package title and a close action that hides the sheet. */
@Composable
fun PackageDetailSheetContent(isSheet: MutableState<Boolean>?) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(R.string.my_package), style = AppTypography.title)
        Image(painter = painterResource(AppIcons.close), contentDescription = null,
            modifier = Modifier.clickable { isSheet?.value = false })
    }
}
