package unnamed

import androidx.compose.ui.graphics.Color

/** The backdrop of the profile screens; the header colour fades into it. */
val ProfileBackground = Color(0xFF0F0D16)

/** The surface colour behind another user's profile. */
val BackgroundColor = ProfileBackground
