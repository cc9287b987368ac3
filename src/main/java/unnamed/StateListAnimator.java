package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Manages a set of animations to fire depending on the state of a View.
 */
public final class StateListAnimator {

    public final ArrayList<StateEntry> entries = new ArrayList<>();
    @Nullable
    public StateEntry currentEntry = null;
    @Nullable
    public ValueAnimator runningAnimator = null;

    /**
     * Clears the field only when the animator that ended is still the current one, so a stale
     * animator ending late cannot clear a newer one.
     */
    public final Animator.AnimatorListener animatorListener =
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (runningAnimator == animation) {
                        runningAnimator = null;
                    }
                }
            };

    public void addEntry(@Nullable int[] specs, ValueAnimator animator) {
        StateEntry entry = new StateEntry(specs, animator);
        // Every registered animator gets the shared listener, which keeps runningAnimator in step
        // when it ends on its own.
        animator.addListener(animatorListener);

        entries.add(entry);
    }

    public final void cancelRunningAnimation() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    public void endRunningAnimation() {
        if (runningAnimator != null) {
            // Unlike cancel(), end() jumps the animator to its final value.
            runningAnimator.end();
            runningAnimator = null;
        }
    }

    /**
     * Called by the view to notify the state list of changes. Starts the animator of the first entry
     * matching the new state, unless that entry is already the current one.
     */
    public void setState(@Nullable int[] states) {
        StateEntry matchedEntry = null;
        // find animation for current state.
        for (int i = 0, size = entries.size(); i < size; i++) {
            StateEntry entry = entries.get(i);
            if (StateSet.stateSetMatches(entry.state, states)) {
                matchedEntry = entry;
                break;
            }
        }

        // A repeated state leaves the running animation alone instead of restarting it. Two
        // consecutive non-matching states also return here.
        if (matchedEntry == currentEntry) {
            return;
        }

        // When no entry matches, the previous animation is still cancelled and nothing new starts.
        if (currentEntry != null) {
            cancelRunningAnimation();
        }
        currentEntry = matchedEntry;
        if (matchedEntry != null) {
            startAnimation(matchedEntry);
        }
    }

    /**
     * Starts the animation for the new state.
     */
    public final void startAnimation(@NonNull StateEntry entry) {
        runningAnimator = entry.animator;
        runningAnimator.start();
    }

    public static class StateEntry {
        public final int[] state;
        public final ValueAnimator animator;

        public StateEntry(int[] specs, ValueAnimator animator) {
            this.state = specs;
            this.animator = animator;
        }
    }
}
