/*
 * Refreshes the station list in a popup from the search text, and does nothing once the popup is
 * no longer showing. A station matches when the query is empty or appears in name, name_ru or
 * name_en. Each shown row dismisses the popup through PopupDismissRunnable with the station and
 * callback. Only element 0 of each array is read, on every run, so changes the creator makes to
 * those arrays apply on the next run.
 */
package mobi.peltetra.app;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Locale;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StationSearchTask implements Runnable {
    public final MainActivity activity;

    public final PopupWindow popup;

    public final LinearLayout[] containers;

    public final EditText[] searchFields;

    public final JSONArray stations;

    public final int[] limits;

    public final String nameKey;

    public final String subtitleKey;

    public final Consumer callback;

    public StationSearchTask(MainActivity activity, PopupWindow popup, LinearLayout[] containers, EditText[] searchFields, JSONArray stations, int[] limits, String nameKey, String subtitleKey, Consumer callback) {
        this.activity = activity;
        this.popup = popup;
        this.containers = containers;
        this.searchFields = searchFields;
        this.stations = stations;
        this.limits = limits;
        this.nameKey = nameKey;
        this.subtitleKey = subtitleKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (popup.isShowing()) {
            containers[0].removeAllViews();
            String query = searchFields[0].getText().toString().trim().toLowerCase(Locale.ROOT);
            int matchCount = 0;
            int shownCount = 0;
            for (int index = 0; index < stations.length(); index++) {
                JSONObject station = stations.optJSONObject(index);
                // Non-object entries are skipped and are not counted.
                if (station == null) {
                    continue;
                }
                String nameRu = station.optString("name_ru", "");
                String nameEn = station.optString("name_en", "");
                String name = station.optString("name", "");
                if (!query.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(query) && !nameRu.toLowerCase(Locale.ROOT).contains(query) && !nameEn.toLowerCase(Locale.ROOT).contains(query)) {
                    continue;
                }
                // Both counters rise together for each match, so the not-found check below depends
                // only on matches. For example, 35 matches with a limit of 20 give 20 rows and no
                // label.
                matchCount++;
                // Only the first limits[0] matches get a row
                if (shownCount < limits[0]) {
                    containers[0].addView(activity.createPickerRow(new PopupDismissRunnable(popup, callback, station, 0), nameKey, subtitleKey, station));
                }
                shownCount++;
            }
            // The not-found label appears only when nothing matched, not when matches exceed the
            // limit.
            if (matchCount == 0) {
                containers[0].addView(activity.makeLabel(Translator.enabled ? "Nothing found" : "Ничего не найдено", 12, -10193517, false));
            }
        }
    }
}
