/*
 * Picks one AE target FPS range for a camera when it is constructed. Each reported range is first
 * normalized by normalizeFpsRange. selectFpsRange then keeps the normalized range whose upper
 * bound is exactly 30, preferring the lowest lower bound. The result is computed once and held in
 * a final field. isLegacyHardware is a separate static check on the hardware level.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

import androidx.annotation.NonNull;

/**
 * Selects, from the camera's available AE target FPS ranges, the range whose upper bound is 30 fps.
 */
public class CameraFpsRange implements CameraQuirk {

    public final Range<Integer> fpsRange;

    public CameraFpsRange(@NonNull CameraCharacteristicsCompat cameraCharacteristicsCompat) {
        final Range<Integer>[] availableFpsRanges = cameraCharacteristicsCompat
                .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // Null when the array is missing or empty or no normalized range ends at 30, so callers of
        // getFpsRange must allow null.
        fpsRange = selectFpsRange(availableFpsRanges);
    }

    public static boolean isLegacyHardware(@NonNull CameraCharacteristicsCompat cameraCharacteristics) {
        final Integer hwLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // A missing hardware level counts as not legacy.
        if (hwLevel == null) {
            return false;
        }
        return hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    @NonNull
    public final Range<Integer> normalizeFpsRange(@NonNull Range<Integer> fpsRange) {
        // Bounds reported in thousands (1000 or more) are divided by 1000, each bound on its own.
        int upperDivisor = 1;
        int lowerDivisor = 1;

        if (fpsRange.getUpper() >= 1000) {
            upperDivisor = 1000;
        }
        if (fpsRange.getLower() >= 1000) {
            lowerDivisor = 1000;
        }

        // Example: [15000, 30000] gives [15, 30], [15, 30000] also gives [15, 30], and integer
        // division turns 29970 into 29.
        int upperNormalised = fpsRange.getUpper() / upperDivisor;
        int lowerNormalised = fpsRange.getLower() / lowerDivisor;

        return new Range<>(lowerNormalised, upperNormalised);
    }

    public Range<Integer> getFpsRange() {
        return fpsRange;
    }

    public final Range<Integer> selectFpsRange(Range<Integer>[] availableFpsRanges) {
        Range<Integer> selectedRange = null;
        int DESIRED_FPS = 30;

        if (availableFpsRanges == null || availableFpsRanges.length == 0) {
            return selectedRange;
        }

        for (Range<Integer> fpsRange : availableFpsRanges) {

            final Range<Integer> normalizedRange = normalizeFpsRange(fpsRange);


            if (normalizedRange.getUpper() == DESIRED_FPS) {
                // Example: [15, 30], [7, 30] and [30, 60] select [7, 30]; a later equal lower
                // bound does not replace the first because the comparison is strict.
                if (selectedRange == null) {
                    selectedRange = normalizedRange;
                } else if (normalizedRange.getLower() < selectedRange.getLower()) {
                    // If desired fps is satisfied, uses the range with the lowest lower bound
                    selectedRange = normalizedRange;
                }
            }
        }
        return selectedRange;
    }
}
