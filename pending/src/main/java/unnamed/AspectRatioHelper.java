package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.q;

/**
 * Helper class to set CaptureRequest.TONEMAP_MODE based on the aspect ratio
 */
public class AspectRatioHelper {

    public static final Rational DEFAULT_RATIO = new Rational(16, 9);

    /**
     * Check if the Size equals the Rational ratio
     */
    public static boolean isRatio(@NonNull Size size, @NonNull Rational ratio) {
        return ratio.equals(new Rational(size.getWidth(), size.getHeight()));
    }

    /**
     * Check conditions and apply TONEMAP_MODE if the size is not 16:9
     * @param size the resolution to check
     * @param b the session builder to apply the capture request options to
     */
    public static void applyTonemapMode(@NonNull Size size, @NonNull q.b b) {
        if(QuirkRegistry.get(TonemapQuirk.class) == null) {
            // only apply when the quirk is present
            return;
        }

        if(isRatio(size, DEFAULT_RATIO)) {
            // only apply these settings when not using the 16:9 ratio
            return;
        }

        CaptureOptions.Builder camera2Options = new CaptureOptions.Builder();
        camera2Options.setCaptureRequestOption(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_HIGH_QUALITY);

        b.g(camera2Options.build());
    }
}
