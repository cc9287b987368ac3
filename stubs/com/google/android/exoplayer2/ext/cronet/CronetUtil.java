// Stand-in for ExoPlayer's Cronet extension (not served here): no Cronet provider exists on this
// host, so, as the real helper does without one, it builds no engine and returns null.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;
import androidx.annotation.Nullable;
import org.chromium.net.CronetEngine;

public final class CronetUtil {

    private CronetUtil() {
    }

    @Nullable
    public static CronetEngine buildCronetEngine(Context context, @Nullable String userAgent, boolean preferGooglePlayServices) {
        return null;
    }
}
