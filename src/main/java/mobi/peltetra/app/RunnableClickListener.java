/*
 * Click listener that runs its stored Runnable on each click, on the thread that delivers the
 * click, which is the UI thread. Modes 0 to 10 and the default case all make the same call, so
 * mode does not change the behaviour.
 */
package mobi.peltetra.app;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final int mode;

    public final Runnable callback;

    public RunnableClickListener(Runnable callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // callback must not be null, or the first click throws NullPointerException.
        Runnable runnable = this.callback;
        switch (this.mode) {
            case 0:
                runnable.run();
                return;
            case 1:
                runnable.run();
                return;
            case 2:
                runnable.run();
                return;
            case 3:
                runnable.run();
                return;
            case 4:
                runnable.run();
                return;
            case 5:
                runnable.run();
                return;
            case 6:
                runnable.run();
                return;
            case 7:
                runnable.run();
                return;
            case 8:
                runnable.run();
                return;
            case 9:
                runnable.run();
                return;
            case 10:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
