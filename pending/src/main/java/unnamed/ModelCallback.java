/*
 * Single-method callback that receives a non-null CallbackResult of any type.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ModelCallback {
    void onResult(@NonNull CallbackResult<?> object);
}
