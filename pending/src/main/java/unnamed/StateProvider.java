/*
 * Abstract source of a non-null Operation returned by getState.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class StateProvider {
    @NonNull
    public abstract Operation getState();
}
