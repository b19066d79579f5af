/*
 * Animator listener that, when a preceding animation ends, fades the target frame to transparent
 * over 190 ms and then hands target and container to a TaskRunner.
 */
package mobi.peltetra.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import app.dispatch.TaskRunner;

public final class FadeOutListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    public final FrameLayout target;
    public final FrameLayout container;

    public FadeOutListener(MainActivity activity, FrameLayout target, FrameLayout container) {
        this.activity = activity;
        this.target = target;
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (activity.isFinishing()) {
            return;
        }
        // A target already removed from its parent, or a finishing activity, means nothing is left
        // to fade, so no second animation starts.
        if (this.target.getParent() == null) {
            return;
        }

        this.target.animate().alpha(0.0f).setDuration(190L).withEndAction(new TaskRunner(this.target, container, 11)).start();
    }
}
