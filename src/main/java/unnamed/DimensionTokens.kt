/*
 * Holds fixed size constants for Compose layouts: Dp values for spacing and sizes, TextUnit values
 * in sp for text, and a few sizes named after single components. Each numbered constant's suffix
 * equals its value, so dimension24 is 24.dp and token14 is 14.sp. All members are plain vals on a
 * singleton object, built once when the object is first accessed.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object DimensionTokens {
    /**
     * Dp values run in steps of one from 0 through 100 with no gaps, so any whole value in that
     * range has a constant; dimension0 gives a zero size.
     */
    val dimension0: Dp = 0.dp
    val dimension1: Dp = 1.dp
    val dimension2: Dp = 2.dp
    val dimension3: Dp = 3.dp
    val dimension4: Dp = 4.dp
    val dimension5: Dp = 5.dp
    val dimension6: Dp = 6.dp
    val dimension7: Dp = 7.dp
    val dimension8: Dp = 8.dp
    val dimension9: Dp = 9.dp
    val dimension10: Dp = 10.dp
    val dimension11: Dp = 11.dp
    val dimension12: Dp = 12.dp
    val dimension13: Dp = 13.dp
    val dimension14: Dp = 14.dp
    val dimension15: Dp = 15.dp
    val dimension16: Dp = 16.dp
    val dimension17: Dp = 17.dp
    val dimension18: Dp = 18.dp
    val dimension19: Dp = 19.dp
    val dimension20: Dp = 20.dp
    val dimension21: Dp = 21.dp
    val dimension22: Dp = 22.dp
    val dimension23: Dp = 23.dp
    val dimension24: Dp = 24.dp
    val dimension25: Dp = 25.dp
    val dimension26: Dp = 26.dp
    val dimension27: Dp = 27.dp
    val dimension28: Dp = 28.dp
    val dimension29: Dp = 29.dp
    val dimension30: Dp = 30.dp
    val dimension31: Dp = 31.dp
    val dimension32: Dp = 32.dp
    val dimension33: Dp = 33.dp
    val dimension34: Dp = 34.dp
    val dimension35: Dp = 35.dp
    val dimension36: Dp = 36.dp
    val dimension37: Dp = 37.dp
    val dimension38: Dp = 38.dp
    val dimension39: Dp = 39.dp
    val dimension40: Dp = 40.dp
    val dimension41: Dp = 41.dp
    val dimension42: Dp = 42.dp
    val dimension43: Dp = 43.dp
    val dimension44: Dp = 44.dp
    val dimension45: Dp = 45.dp
    val dimension46: Dp = 46.dp
    val dimension47: Dp = 47.dp
    val dimension48: Dp = 48.dp
    val dimension49: Dp = 49.dp
    val dimension50: Dp = 50.dp
    val dimension51: Dp = 51.dp
    val dimension52: Dp = 52.dp
    val dimension53: Dp = 53.dp
    val dimension54: Dp = 54.dp
    val dimension55: Dp = 55.dp
    val dimension56: Dp = 56.dp
    val dimension57: Dp = 57.dp
    val dimension58: Dp = 58.dp
    val dimension59: Dp = 59.dp
    val dimension60: Dp = 60.dp
    val dimension61: Dp = 61.dp
    val dimension62: Dp = 62.dp
    val dimension63: Dp = 63.dp
    val dimension64: Dp = 64.dp
    val dimension65: Dp = 65.dp
    val dimension66: Dp = 66.dp
    val dimension67: Dp = 67.dp
    val dimension68: Dp = 68.dp
    val dimension69: Dp = 69.dp
    val dimension70: Dp = 70.dp
    val dimension71: Dp = 71.dp
    val dimension72: Dp = 72.dp
    val dimension73: Dp = 73.dp
    val dimension74: Dp = 74.dp
    val dimension75: Dp = 75.dp
    val dimension76: Dp = 76.dp
    val dimension77: Dp = 77.dp
    val dimension78: Dp = 78.dp
    val dimension79: Dp = 79.dp
    val dimension80: Dp = 80.dp
    val dimension81: Dp = 81.dp
    val dimension82: Dp = 82.dp
    val dimension83: Dp = 83.dp
    val dimension84: Dp = 84.dp
    val dimension85: Dp = 85.dp
    val dimension86: Dp = 86.dp
    val dimension87: Dp = 87.dp
    val dimension88: Dp = 88.dp
    val dimension89: Dp = 89.dp
    val dimension90: Dp = 90.dp
    val dimension91: Dp = 91.dp
    val dimension92: Dp = 92.dp
    val dimension93: Dp = 93.dp
    val dimension94: Dp = 94.dp
    val dimension95: Dp = 95.dp
    val dimension96: Dp = 96.dp
    val dimension97: Dp = 97.dp
    val dimension98: Dp = 98.dp
    val dimension99: Dp = 99.dp
    val dimension100: Dp = 100.dp
    /**
     * Above 100 only three sizes exist, 119, 150 and 170; a value such as 120.dp has no constant
     * here and must be written directly or added as a new val.
     */
    val dimension119: Dp = 119.dp
    val dimension150: Dp = 150.dp
    val dimension170: Dp = 170.dp
    /**
     * Text sizes use sp rather than dp, so they scale with the user's font size setting while the
     * Dp constants above do not; 14.sp at a font scale of 1.3 renders like 18.2 dp. There is no
     * token0, so the sp series starts at 1.
     */
    val token1: TextUnit = 1.sp
    val token2: TextUnit = 2.sp
    val token3: TextUnit = 3.sp
    val token4: TextUnit = 4.sp
    val token5: TextUnit = 5.sp
    val token6: TextUnit = 6.sp
    val token7: TextUnit = 7.sp
    val token8: TextUnit = 8.sp
    val token9: TextUnit = 9.sp
    val token10: TextUnit = 10.sp
    val token11: TextUnit = 11.sp
    val token12: TextUnit = 12.sp
    val token13: TextUnit = 13.sp
    val token14: TextUnit = 14.sp
    val token15: TextUnit = 15.sp
    val token16: TextUnit = 16.sp
    val token17: TextUnit = 17.sp
    val token18: TextUnit = 18.sp
    val token19: TextUnit = 19.sp
    val token20: TextUnit = 20.sp
    val token21: TextUnit = 21.sp
    val token22: TextUnit = 22.sp
    val token23: TextUnit = 23.sp
    val token24: TextUnit = 24.sp
    val token25: TextUnit = 25.sp
    val token26: TextUnit = 26.sp
    val token27: TextUnit = 27.sp
    val token28: TextUnit = 28.sp
    val token29: TextUnit = 29.sp
    val token30: TextUnit = 30.sp
    val token31: TextUnit = 31.sp
    val token32: TextUnit = 32.sp
    val token33: TextUnit = 33.sp
    val token34: TextUnit = 34.sp
    val token35: TextUnit = 35.sp
    val token36: TextUnit = 36.sp
    val token37: TextUnit = 37.sp
    val token38: TextUnit = 38.sp
    val token39: TextUnit = 39.sp
    val token40: TextUnit = 40.sp
    val token41: TextUnit = 41.sp
    val token42: TextUnit = 42.sp
    val token43: TextUnit = 43.sp
    val token44: TextUnit = 44.sp
    val token45: TextUnit = 45.sp
    val token46: TextUnit = 46.sp
    val token47: TextUnit = 47.sp
    val token48: TextUnit = 48.sp
    val token49: TextUnit = 49.sp
    val token50: TextUnit = 50.sp
    /**
     * After token50 only token57 exists, so sizes 51 through 56 sp have no constant.
     */
    val token57: TextUnit = 57.sp

    /** Named sizes of single components. */
    val snackBarActionHeight: Dp = 32.dp
    /**
     * Corner size for the snack bar action, separate from dimension8 even though both equal 8.dp.
     */
    val snackBarActionCorner: Dp = 8.dp
    /**
     * padding and bottomPadding are independent literals, both 16.dp; changing dimension16 or
     * either of them leaves the others unchanged.
     */
    val padding: Dp = 16.dp
    val bottomPadding: Dp = 16.dp
    /**
     * Horizontal and vertical spacing start equal at 8.dp but are separate vals, so one axis can
     * be changed without touching the other.
     */
    val horizontalSpacing: Dp = 8.dp
    val verticalSpacing: Dp = 8.dp
}
