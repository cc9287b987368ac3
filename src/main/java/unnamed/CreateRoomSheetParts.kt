package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** Colour of a settings sheet's section labels and of its headers. */
val LabelColor = Color(0xFFFFFFFF)
val HeaderColor = Color(0xFFEBEBEB)

/** A create-room bottom sheet: a rounded dark panel with the [title] on top of [content]. */
@Composable
fun CreateRoomPlusSheet(title: Int, content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth()
            .background(Color(0xFF1E1C26), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(vertical = 16.dp)
    ) {
        Text(
            stringResource(title),
            color = Color.White,
            style = AppTheme.typography.title,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 16.dp)
        )
        content()
    }
}

/**
 * The sheet's snackbar; its action button calls [onActionClick]. [isLocalInspectionMode] marks
 * hosts shown in a sheet rather than on the screen and changes nothing in how they look.
 */
@Composable
fun CreateRoomSnackbarHost(
    modifier: Modifier = Modifier,
    isLocalInspectionMode: Boolean,
    hostState: SnackbarHostState,
    onActionClick: () -> Unit
) {
    SnackbarHost(hostState, modifier) { data ->
        val label = data.visuals.actionLabel
        Snackbar(
            action = if (label == null) null else {
                { TextButton(onClick = { onActionClick(); data.performAction() }) { Text(label) } }
            }
        ) { Text(data.visuals.message) }
    }
}

/**
 * A settings row with a switch. A row that is not [enabled] can't be switched; a tap on it calls
 * [onClick] instead (to say why). [isEnabled] is the row's setting key, used as its test tag.
 */
@Composable
fun SettingSwitchItem(
    title: Int,
    enabled: Boolean = true,
    isEnabled: String,
    switchState: Boolean,
    handleSwitchChange: (Boolean) -> Unit,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    Row(
        modifier.testTag(isEnabled).clickable(enabled = !enabled, onClick = onClick).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(title), color = LabelColor, modifier = Modifier.weight(1f))
        Switch(checked = switchState, onCheckedChange = handleSwitchChange, enabled = enabled)
    }
}

/** A settings row that opens a chooser, showing the current [value] beside the title. */
@Composable
fun SettingNavigationItem(
    title: Int,
    tag: String,
    value: String,
    handleClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier.testTag(tag).clickable(onClick = handleClick).padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(title), color = LabelColor, modifier = Modifier.weight(1f))
        Text("$value \u203A", color = HeaderColor)
    }
}

/** The sheet's main button. */
@Composable
fun CreateRoomPlusButton(label: String, modifier: Modifier = Modifier, action: () -> Unit) {
    PrimaryButton(label, modifier, action)
}

/**
 * A chooser sheet with a back arrow, [title] and [subtitle] on top, [content] in the middle and a
 * save button, enabled by [isSaveEnabled], at the bottom.
 */
@Composable
fun ScheduleLiveScaffold(
    title: Int,
    subtitle: Int,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    isSaveEnabled: Boolean,
    content: @Composable () -> Unit
) {
    Column(
        Modifier.fillMaxWidth()
            .background(Color(0xFF1E1C26), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("\u2190", color = Color.White, modifier = Modifier.clickable(onClick = onBackClick).padding(end = 12.dp))
            Column {
                Text(stringResource(title), color = Color.White, style = AppTheme.typography.title)
                Text(stringResource(subtitle), color = HeaderColor, style = AppTheme.typography.bodySmall)
            }
        }
        content()
        androidx.compose.material3.Button(
            onClick = onSaveClick,
            enabled = isSaveEnabled,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
        ) { Text(stringResource(noice.app.R.string.save_changes)) }
    }
}

/**
 * A full-screen settings page: back arrow, [title] and a text action ([topActionStringRes],
 * calling [onTopAction]) on top, [content] below.
 */
@Composable
fun ScreenScaffold(
    title: Int,
    topActionStringRes: Int,
    content: @Composable () -> Unit,
    onBackClick: () -> Unit,
    onTopAction: () -> Unit
) {
    Column(Modifier.fillMaxWidth().background(Color(0xFF0F0D16))) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("\u2190", color = Color.White, modifier = Modifier.clickable(onClick = onBackClick).padding(end = 12.dp))
            Text(stringResource(title), color = Color.White, style = AppTheme.typography.title, modifier = Modifier.weight(1f))
            TextButton(onClick = onTopAction) { Text(stringResource(topActionStringRes)) }
        }
        content()
    }
}

/**
 * The paid-room option: title and description, marked when [selected]; [content] (the rates)
 * follows inside. A null [onClick] makes the option fixed.
 */
@Composable
fun PaidOptionSection(
    title: Int,
    description: String,
    selected: Boolean,
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit
) {
    Column(
        Modifier.fillMaxWidth()
            .background(if (selected) Color(0xFF2A2833) else Color(0xFF1E1C26), RoundedCornerShape(8.dp))
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(stringResource(title), color = LabelColor, style = AppTheme.typography.sectionTitle)
        Text(description, color = HeaderColor, style = AppTheme.typography.bodySmall)
        content()
    }
}
