/*
 * Handles a click in one of two dialogs, chosen by mode. Mode 0 takes a stored list key as its
 * object, clears that list, rebuilds the settings screen and shows a toast. Any other mode takes
 * an int array of minutes and sets the radio sleep timer from the clicked item.
 */
package mobi.peltetra.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import storage.PrefsStore;

import java.io.Serializable;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Serializable object;
    public final MainActivity activity;
    public final int mode;
    
    public DialogClickListener(MainActivity activity, Serializable object, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.object = object;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrefsStore prefsStore;
        Serializable object = this.object;
        MainActivity activity = this.activity;
        switch(mode) {
            case 0:
                prefsStore = activity.prefsStore;
                String key = (String) object;

                // Only the keys "recent" and "tracks" are removed, but any other key still
                // rebuilds settings and shows the cleared-history toast.
                if("recent".equals(key) || "tracks".equals(key)) {
                    SharedPreferences.Editor editor = prefsStore.preferences.edit().remove(key);
                    if("recent".equals(key)) {
                        // Clearing "recent" also drops "last" in the same edit, so both are
                        // applied together.
                        editor.remove("last");
                    }

                    editor.apply();
                }

                // renderingInPlace is set only around showSettings so the rebuild runs with it on.
                activity.renderingInPlace = true;
                activity.showSettings();
                activity.renderingInPlace = false;
                activity.showToast("История очищена");
                break;
            default:
                // which indexes the array directly. Item 0 gets the timer-off toast, and any other
                // item reports minutes[which]; for example, which 2 on {0, 15, 30} reports 30 min.
                int[] minutes = (int[]) object;
                RadioService.timer(minutes[which]);
                activity.showToast(which == 0 ? "Таймер выключен" : "Эфир остановится через " + minutes[which] + " мин");
        }
    }
}
