/*
 * Narrows a camera's output sizes for one format in three steps run by getSupportedSizes. Vendor
 * extra sizes are appended first, then the high-resolution sizes for that format are removed, and
 * the rest is filtered to a single aspect ratio chosen for this camera. Between steps a null array
 * stands for "no sizes", and each later step passes null straight through.
 */
package unnamed;

import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ResolutionFilter {
    public final String cameraId;
    public final CameraCharacteristicsInfo characteristics;
    public final HighResolutionSizes highResolutionSizes;
    /**
     * When this is null, appendExtensionSizes returns its input unchanged.
     */
    public final ExtraSizesQuirk vendorSizeExtender = QuirkRegistry.get(ExtraSizesQuirk.class);
    public final AspectRatioMode quirks = new AspectRatioMode();

    public ResolutionFilter(@NonNull String cameraId, @NonNull CameraCharacteristicsInfo characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
        this.highResolutionSizes = new HighResolutionSizes(cameraId);
    }

    /**
     * A null list counts as empty, and the other list is returned as is without a copy. A new list
     * is built only when both are present, and duplicates are kept.
     */
    public static List<Size> mergeSizeLists(List<Size> list, List<Size> list2) {
        if (list == null) {
            return list2;
        }
        if (list2 == null) {
            return list;
        }
        ArrayList arrayList = new ArrayList(list);
        arrayList.addAll(list2);
        return arrayList;
    }

    public final Size[] appendExtensionSizes(Size[] sizeArr, int i) {
        ExtraSizesQuirk extender = this.vendorSizeExtender;
        if (extender == null) {
            return sizeArr;
        }
        Size[] extraSizes = extender.getExtraSizes(i);
        return mergeSizeLists(Arrays.asList(sizeArr), Arrays.asList(extraSizes)).toArray(new Size[0]);
    }

    public Size[] getSupportedSizes(Size[] sizeArr, int i) {
        return filterByAspectRatio(excludeHighResolutionSizes(appendExtensionSizes(sizeArr, i), i));
    }

    public final Size[] filterByAspectRatio(Size[] sizeArr) {
        if (sizeArr == null) {
            return null;
        }
        // Mode 0 keeps standard-ratio sizes, 1 keeps wide-ratio sizes, and 2 keeps sizes matching
        // the ratio of the largest-area size. Any other value skips filtering.
        int mode = this.quirks.resolve(this.cameraId, this.characteristics);
        Rational rational = null;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    // Use the aspect ratio of the largest size
                    Size max = Collections.max(Arrays.asList(sizeArr), new SizeAreaComparator());
                    // Via getSupportedSizes the array is never empty here, because the previous
                    // step turns an empty result into null; Collections.max would throw on an
                    // empty list. For example, if 4000x3000 has the largest area, the target
                    // becomes 4000:3000.
                    rational = new Rational(max.getWidth(), max.getHeight());
                }
            } else {
                rational = AspectRatios.WIDE_RATIO;
            }
        } else {
            rational = AspectRatios.STANDARD_RATIO;
        }
        if (rational == null) {
            return sizeArr;
        }
        ArrayList arrayList = new ArrayList();
        for (Size size : sizeArr) {
            if (AspectRatios.matches(size, rational)) {
                arrayList.add(size);
            }
        }
        // When nothing matches, the result is null rather than an empty array, the same as in
        // excludeHighResolutionSizes.
        if (arrayList.isEmpty()) {
            return null;
        }
        return (Size[]) arrayList.toArray(new Size[0]);
    }

    public final Size[] excludeHighResolutionSizes(Size[] sizeArr, int i) {
        if (sizeArr == null) {
            return null;
        }
        List<Size> list = this.highResolutionSizes.forFormat(i);
        ArrayList arrayList = new ArrayList(Arrays.asList(sizeArr));
        // removeAll drops every copy of each listed size, relying on Size.equals comparing width
        // and height.
        arrayList.removeAll(list);
        if (arrayList.isEmpty()) {
            return null;
        }
        return (Size[]) arrayList.toArray(new Size[0]);
    }
}
