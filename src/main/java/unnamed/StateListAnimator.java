/*
 * Plays a ValueAnimator chosen by matching a drawable state against registered state specs.
 * updateState picks the first entry that matches. When that entry differs from the current one, it
 * cancels the running animator and starts the new entry's animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import java.util.ArrayList;

public final class StateListAnimator {

    /**
     * Pairs a state spec with the animator to start when a drawable state matches it.
     */
    public static class StateAnimatorEntry {
        public final int[] stateSpec;
        public final ValueAnimator animator;

        public StateAnimatorEntry(int[] stateSpec, ValueAnimator animator) {
            this.stateSpec = stateSpec;
            this.animator = animator;
        }
    }

    public final ArrayList<StateAnimatorEntry> stateList = new ArrayList<>();

    public StateAnimatorEntry currentState = null;
    public ValueAnimator currentAnimator = null;
    /**
     * Every added animator shares this listener. When the current animator finishes on its own,
     * the listener clears currentAnimator, so later cancel or end calls do nothing.
     */
    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (currentAnimator == animation) {
                currentAnimator = null;
            }
        }
    };



    public void addState(int[] state, ValueAnimator animator) {
        StateAnimatorEntry entry = new StateAnimatorEntry(state, animator);
        animator.addListener(animatorListener);
        stateList.add(entry);
    }



    public final void cancelCurrentAnimator() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
    }

    public void endCurrentAnimator() {
        if (currentAnimator != null) {
            currentAnimator.end();
            currentAnimator = null;
        }
    }

    public void updateState(int[] drawableState) {
        StateAnimatorEntry match = null;
        // find matching state
        int count = stateList.size();
        for (int i = 0; i < count; i++) {
            StateAnimatorEntry entry = stateList.get(i);
            // The first match in insertion order wins. An empty spec matches every state, so
            // adding one last acts as a default.
            if (StateSet.stateSetMatches(entry.stateSpec, drawableState)) {
                match = entry;
                break;
            }
        }
        // Skip the rest of the function if there is no state change.
        if (match == currentState) {
            return;
        }

        // Cancel leaves the old animation where it stopped instead of jumping it to its end value.
        if (currentState != null) {
            cancelCurrentAnimator(); // stop current one
        }

        // With no match, currentState becomes null and no animator runs until a later state
        // matches.
        currentState = match;
        if (match != null) {
            startAnimator(match);
        }
    }

    public final void startAnimator(StateAnimatorEntry entry) {
        currentAnimator = entry.animator;
        currentAnimator.start();
    }

}
