/*
 * Keeps started and destroyed flags and forwards onStart, onStop and onDestroy to every registered
 * Glide LifecycleListener, looping over CollectionUtils.snapshot of the set. Listeners sit in a
 * set backed by a WeakHashMap, so they are held weakly and matched by equals. A listener added
 * late is brought up to date at once.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public class LifecycleManager implements Lifecycle {
    public final Set<LifecycleListener> lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean isStarted;
    public boolean isDestroyed;

    @Override
    public void addListener(@NonNull LifecycleListener lifecycleListener) {
        this.lifecycleListeners.add(lifecycleListener);
        // Destroyed wins over started, because onDestroy leaves isStarted as it is; a listener
        // added afterwards gets only onDestroy.
        if (this.isDestroyed) {
            lifecycleListener.onDestroy();
        } else if (this.isStarted ) {
            lifecycleListener.onStart();
        } else {
            // A listener added before any onStart receives onStop.
            lifecycleListener.onStop();
        }
    }

    @Override
    public void removeListener(@NonNull LifecycleListener lifecycleListener) {
        this.lifecycleListeners.remove(lifecycleListener);
    }

    public void onStop() {
        this.isStarted = false;

        for(LifecycleListener lifecycleListener : CollectionUtils.snapshot(this.lifecycleListeners)) {
            lifecycleListener.onStop();
        }

    }

    public void onStart() {
        this.isStarted = true;

        for(LifecycleListener lifecycleListener : CollectionUtils.snapshot(this.lifecycleListeners)) {
            lifecycleListener.onStart();
        }

    }

    public void onDestroy() {
        this.isDestroyed = true;

        for(LifecycleListener lifecycleListener : CollectionUtils.snapshot(this.lifecycleListeners)) {
            lifecycleListener.onDestroy();
        }

    }
}
