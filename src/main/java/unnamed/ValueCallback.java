/*
 * Generic single-method callback that receives a non-null value of type T.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ValueCallback<T> {
    void accept(@NonNull T value);
}
