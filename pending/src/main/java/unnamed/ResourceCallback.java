/*
 * Receives a resource load's result or GlideException, and exposes a lock object.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface ResourceCallback {
    Object getLock();

    void onResourceReady(LoadedResource<?> resource, DataOrigin dataSource, boolean isLoadedFromAlternateCacheKey);

    void onLoadFailed(GlideException e);
}
