/*
 * Routes clicks to MainActivity by a fixed mode number chosen at construction.
 */
package mobi.peltetra.app;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // Modes 0 and 1 both open the player, mode 2 plays "similar", and mode 3 and any other
        // value open the history.
        switch (mode) {
            case 0:
                this.activity.openPlayer();
                 break;
            case 1:
                this.activity.openPlayer();
                 break;
            case 2:
                this.activity.playOrRestore("similar");
                 break;
            case 3:
                this.activity.history();
                 break;
            default:
                this.activity.history();
                 break;
        }
    }
}
