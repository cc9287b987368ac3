/*
 * Fallback applied when a cache key cannot be obtained. It logs the incoming zzeea error and
 * stores on the flow a CacheKeyResult holding only the flow's ad request. It then returns whatever
 * the flow's legacy path starts. The input must be a zzeea or the cast throws.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeea;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class LegacyCacheKeyFunction implements TransformFunction {
    public final CacheKeyFlow flow;

    public LegacyCacheKeyFunction(CacheKeyFlow flow) {
        this.flow = flow;
    }

    @Override
    public final @NullableDecl Object apply(@NullableDecl final Object input) {
        AdsLog.logThrowable("", (zzeea) input);
        com.google.android.gms.ads.internal.util.zze.zza("Failed to get a cache key, reverting to legacy flow.");
        CacheKeyFlow.setCacheKeyResult(flow, new CacheKeyResult(null, CacheKeyFlow.getAdRequest(flow), null));
        return CacheKeyFlow.startLegacyFlow(flow);
    }
}
