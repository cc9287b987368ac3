/*
 * Adjusts camera capture requests around a flash and torch quirk. withFlashModeOff builds a new
 * config from the given one, adding each DeferrableSurface it lists, then adds a
 * CaptureOptionsConfig that sets CaptureRequest.FLASH_MODE to 0 (off). isTorchRequested reports
 * whether any request asks for torch mode. The quirk lookup runs once per instance, when the field
 * is initialised.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.d;

import java.util.Iterator;
import java.util.List;

public class FlashRequestHelper {
    /**
     * True only when QuirkRegistry finds a FlashTorchQuirk; while it is false, isTorchRequested
     * returns false for every input.
     */
    public final boolean supportsFlashMode = QuirkRegistry.find(FlashTorchQuirk.class) != null;

    @NonNull
    public d withFlashModeOff(@NonNull d originalConfig) {
        d.a builder = new d.a();
        builder.r(originalConfig.h());
        Iterator<DeferrableSurface> it = originalConfig.f().iterator();
        while (it.hasNext()) {
            builder.f(it.next());
        }
        builder.e(originalConfig.e());
        CaptureOptionsConfig.Builder builder2 = new CaptureOptionsConfig.Builder();
        builder2.setCaptureRequestOption(CaptureRequest.FLASH_MODE, 0);
        builder.e(builder2.build());
        return builder.h();
    }

    public boolean isTorchRequested(@NonNull List<CaptureRequest> requests, boolean templatesRequestNonTorch) {
        // Both the quirk and the caller's flag must hold; if either is false, the requests are not
        // scanned.
        if (!this.supportsFlashMode || !templatesRequestNonTorch) {
            return false;
        }
        Iterator<CaptureRequest> it = requests.iterator();
        while (it.hasNext()) {
            Integer flashMode = it.next().get(CaptureRequest.FLASH_MODE);
            // 2 is FLASH_MODE_TORCH
            if (flashMode != null && flashMode.intValue() == 2) {
                return true;
            }
        }
        return false;
    }
}
