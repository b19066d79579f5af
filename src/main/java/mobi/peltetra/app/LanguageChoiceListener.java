package mobi.peltetra.app;

import android.view.View;

/**
 * Mode 0 clears pendingEnglish and any other mode sets it, then the updater relabels the screen to
 * match.
 */
public final class LanguageChoiceListener implements View.OnClickListener {
    public final int mode;

    public final MainActivity activity;

    public final LanguageTextUpdater updater;

    public LanguageChoiceListener(MainActivity activity, LanguageTextUpdater updater, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.updater = updater;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.pendingEnglish = false;
                this.updater.run();
                return;
            default:
                this.activity.pendingEnglish = true;
                this.updater.run();
                return;
        }
    }
}
