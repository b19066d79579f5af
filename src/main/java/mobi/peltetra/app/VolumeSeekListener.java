/*
 * When the user drags the bar, sends progress / 100 to player.u0, so 40 becomes 0.4f. Changes the
 * user did not make are skipped, as is any change while player is null.
 */
package mobi.peltetra.app;

import android.widget.SeekBar;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public VolumeSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.activity.player != null) {
            this.activity.player.u0(progress / 100.0f);
        }
    }
}
