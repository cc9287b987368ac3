/*
 * Callbacks for a state machine: a state change, finishing, and an error.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface StateListener<S, E> {
    void onStateChanged(@NonNull StateMachine machine, @NonNull S to, int eventId, int transition);

    public void onFinish();

    public void onError(@NonNull E error) ;

}
