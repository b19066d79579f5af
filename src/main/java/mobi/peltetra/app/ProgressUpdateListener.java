/*
 * Copies each animation frame's value into the progress bar. The animator must produce Integer
 * values, because any other type makes the cast throw on update.
 */
package mobi.peltetra.app;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressBar progressBar;

    public ProgressUpdateListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.progressBar.setProgress(((Integer) animation.getAnimatedValue()).intValue());
    }
}
