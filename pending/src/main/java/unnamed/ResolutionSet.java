/*
 * Abstract value type holding five sizes, one each for analysis, capture, maximum, preview and
 * record. of() passes its arguments positionally to ResolutionSetImpl, which decides which getter
 * returns which size.
 */
package unnamed;

import android.util.Size;

import androidx.annotation.NonNull;

public abstract class ResolutionSet {

    @NonNull
    public static ResolutionSet of(@NonNull Size size, @NonNull Size size2, @NonNull Size size3, @NonNull Size size4, @NonNull Size size5) {
        return new ResolutionSetImpl(size, size2, size3, size4, size5);
    }

    public abstract @NonNull Size getAnalysisSize();

    public abstract @NonNull Size getCaptureSize();

    public abstract @NonNull Size getMaximumSize();

    public abstract @NonNull Size getPreviewSize();

    public abstract @NonNull Size getRecordSize();
}
