package unnamed;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** Colours read through androidx ContextCompat. */
public final class ContextColors {
    private ContextColors() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
