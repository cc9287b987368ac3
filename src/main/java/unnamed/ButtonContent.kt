/*
 * Renders a button label in composable text with the app's primary color and button typography.
 * The label is the subscription banner button title from the CDN config when it is present, and
 * the start_mulai string resource otherwise.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import noice.app.R
import noice.app.utils.PrefUtils

object ButtonContent {

    @Composable
    fun ModifierStyler.render() {
        val config = PrefUtils.appCdnConfig
        // If the config, the banner or the title is null, the label falls back to the string
        // resource.
        val btnTitle = config?.subscription_profile_banner?.button_title
            ?: stringResource(R.string.start_mulai)
        Text(
            text = btnTitle,
            color = AppColors.primary(),
            lineHeight = 17.5.sp,
            style = AppTheme.typography.button
        )
    }
}
