/*
 * Draws a clickable square box that centers its content and provides the content with a color
 * through LocalContentColor. Both the container and content colors come from the IconButtonColors
 * for the enabled flag, so that one flag swaps the colors and turns clicks on or off. The box is
 * sized to ThemeTokens2.containerHeight, with at least the minimum interactive size, and shows an
 * unbounded ripple whose radius is half that height.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    // Read outside the Box so the background modifier can use it; reading .value makes this
    // composable recompose when the color state changes.
    val containerColor = colors.containerColor(enabled).value

        // Order matters: the caller's modifier comes first, the minimum interactive size may widen
        // the touch area around the sized box, the background fills the sized box, and clickable
        // goes last so its ripple and semantics cover it.
        Box(
            modifier = modifier
                .minimumInteractiveComponentSize()
                .size(ThemeTokens2.containerHeight)
                .background(containerColor)
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(
                        bounded = false,
                        radius = ThemeTokens2.containerHeight / 2,
                    ),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Read inside the Box scope so only the content part depends on it.
            val contentColor = colors.contentColor(enabled).value
            // Icons in content that read LocalContentColor pick up the enabled or disabled color
            // by default.
            CompositionLocalProvider(
                LocalContentColor provides contentColor,
                content = content,
            )
        }
    }
