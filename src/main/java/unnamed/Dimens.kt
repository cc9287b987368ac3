/*
 * Collects fixed dp and sp sizes plus one spring animation spec as read-only values of a singleton
 * object. Nothing is computed from other values, and there is no state or call order to respect.
 */
package unnamed

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimens {

    /**
     * Many sizes below are multiples of this 4 dp value, but none is derived from it; gapSmall,
     * for example, is written as 8.dp, so changing this changes nothing else.
     */
    val SPACING_DP = 4.dp

    /** Horizontal padding inside a full-width button (Material's default button padding). */
    val buttonHorizontalPadding = 16.dp

    /**
     * Despite the name this is a spring spec, not a range: damping ratio 1 settles with no
     * overshoot, stiffness 50 makes the motion slow, and 0.001 is the visibility threshold at
     * which the animation counts as finished.
     */
    val sliderRange = SpringSpec(1f, 50f, 0.001f)

    // Spacing, sizes and text sizes of the Compose screens (sizes in dp, text in sp).
    val appBarHeight = 56.dp
    val arrowSize = 24.dp
    val avatarSize = 40.dp
    val badgeCorner = 4.dp
    val badgeHorizontalPadding = 6.dp
    val badgeSize = 20.dp
    val badgeSpacing = 4.dp
    val borderWidth = 1.dp
    val borderWidthSelected = 2.dp
    /**
     * Equal to appBarHeight and toolbarHeight but declared separately, so each must be changed on
     * its own.
     */
    val bottomBarHeight = 56.dp
    val bottomMargin = 16.dp
    val bubblePadding = 8.dp
    val buttonBottomPadding = 16.dp
    val buttonCornerRadius = 8.dp
    val buttonHeight = 48.dp
    val buttonTopPadding = 16.dp
    val buttonVerticalPadding = 12.dp
    val cardCornerRadius = 12.dp
    val cardPadding = 12.dp
    /**
     * Given in sp, so it scales with the user's font size like the other text values.
     */
    val chatLineHeight = 18.sp
    val chooserCornerRadius = 8.dp
    val chooserHeight = 40.dp
    val chooserMinWidth = 80.dp
    val chooserPadding = 12.dp
    val chooserSpacing = 8.dp
    val closeIconPadding = 8.dp
    val closeIconStartPadding = 8.dp
    val coinFontSize = 14.sp
    val coinLineHeight = 18.sp
    val contentPadding = 16.dp
    val cornerRadius = 8.dp
    val coverHeight = 64.dp
    val coverWidth = 64.dp
    val defaultSpacing = 16.dp
    val descriptionLineHeight = 20.sp
    val gapSmall = 8.dp
    val gapTiny = 4.dp
    val gridBottomPadding = 16.dp
    val gridItemSpacing = 8.dp
    val gridPadding = 16.dp
    val handleThickness = 4.dp
    val horizontalPadding = 16.dp
    val iconButtonSize = 40.dp
    val iconPadding = 8.dp
    val iconSize = 24.dp
    val iconTextSpacing = 4.dp
    val infoTopMargin = 8.dp
    val inlineSpacing = 4.dp
    val inputMaxHeight = 120.dp
    val itemHeight = 56.dp
    val itemPadding = 16.dp
    val itemSpacing = 8.dp
    /**
     * At 10 sp this is the smallest text size here.
     */
    val labelFontSize = 10.sp
    val labelHeight = 20.dp
    val liveIconSize = 16.dp
    val liveTagLineHeight = 14.sp
    val liveTagSpacing = 4.dp
    val loaderSize = 40.dp
    /**
     * Same 16 dp as paddingMedium, spacing and several other names; these are independent values,
     * not aliases.
     */
    val medium = 16.dp
    val mediumSpacing = 12.dp
    val nameVerticalPadding = 4.dp
    val optionSpacing = 8.dp
    val paddingButtonVertical = 12.dp
    val paddingHorizontal = 16.dp
    val paddingLarge = 24.dp
    val paddingMedium = 16.dp
    val paddingSectionTop = 24.dp
    val paddingSmall = 8.dp
    val paddingSnackbarBottom = 16.dp
    val paddingTop = 16.dp
    val playButtonSize = 48.dp
    val playIndicatorStroke = 2.dp
    val privateBadgeWidth = 56.dp
    val profileImageSize = 80.dp
    val reminderIndicatorSize = 8.dp
    val scheduleBoxHeight = 48.dp
    val screenPadding = 16.dp
    val sectionSpacing = 24.dp
    val settingsCorner = 12.dp
    val settingsTopMargin = 16.dp
    val sheetHandleThickness = 4.dp
    val sheetHandleTopPadding = 8.dp
    val sheetHandleWidth = 40.dp
    val sheetHeaderSpacing = 16.dp
    val small = 8.dp
    val smallSpacing = 8.dp
    val spacing = 16.dp
    val spacingMedium = 12.dp
    val spacingSmall = 8.dp
    val spacingTiny = 4.dp
    /**
     * At 2 dp this is the smallest spacing here.
     */
    val spacingXs = 2.dp
    val strokeActive = 2.dp
    val strokeDefault = 1.dp
    val tabBarHeight = 48.dp
    val thinStroke = 1.dp
    val toggleCornerRadius = 16.dp
    val toggleHeight = 32.dp
    val toggleWidth = 56.dp
    val toolbarHeight = 56.dp
    val toolbarTitleSize = 18.sp
    val topPadding = 16.dp
}
