package mobi.peltetra.app;

import java.util.concurrent.Executor;

/**
 * Routes tasks by kind. Kind 0 uses the activity's UI thread, which runs at once when already on
 * it. The other kinds hand off to A_2.O. target is cast per kind, so a mismatched type throws
 * ClassCastException.
 */
public final class ExecutorAdapter implements Executor {
    public final Object target;
    public final int kind;

    public ExecutorAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable task) {
        switch (kind) {
            case 0:
                ((MainActivity) this.target).runOnUiThread(task);
                return;
            case 1:
                app.dispatch2.A_2.O(((r0.x_2) this.target).o, task);
                return;
            default:
                app.dispatch2.A_2.O(((r0.z0_2) this.target).l, task);
                return;
        }
    }
}
