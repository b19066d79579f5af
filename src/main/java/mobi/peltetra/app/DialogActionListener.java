/*
 * Click listener that dispatches by mode: modes 0 to 5 cast target to the type that mode expects
 * and run it, and any other mode dismisses target as an AlertDialog. The caller must pair each
 * mode with a matching target, or the cast throws ClassCastException on click.
 */
package mobi.peltetra.app;

import android.app.AlertDialog;
import android.view.View;

public final class DialogActionListener implements View.OnClickListener {
    public final int mode;

    public final Object target;

    public DialogActionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                ((StationTaskRunnable) obj).run();
                return;
            case 1:
                ((ActivityCommandRunnable) obj).run();
                return;
            case 2:
                ((ActivityCommandRunnable) obj).run();
                return;
            case 3:
                ((SettingsClickListener) obj).run();
                return;
            case 4:
                ((ActivityCommandRunnable) obj).run();
                return;
            case 5:
                ((Runnable) obj).run();
                return;
            default:
                ((AlertDialog) obj).dismiss();
                return;
        }
    }
}
