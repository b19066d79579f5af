/*
 * Applies a JSON item the user picked as a filter on MainActivity, then rebuilds the filter views
 * and runs the callback. Mode 0 sets the city, mode 1 sets the country, and any other mode sets
 * the genre. Each mode reads tr_name as the filter value and name as the label, and uses an empty
 * string when a key is missing.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class JsonResultConsumer implements Consumer {
    public final int mode;

    public final MainActivity activity;

    public final LinearLayout container;

    public final Runnable callback;

    public JsonResultConsumer(MainActivity activity, LinearLayout container, Runnable callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        Runnable callback = this.callback;
        LinearLayout container = this.container;
        MainActivity activity = this.activity;
        JSONObject item = (JSONObject) obj;
        switch (this.mode) {
            case 0:
                activity.cityFilter = item.optString("tr_name", "");
                activity.cityName = item.optString("name", "");
                // refreshFilters is called before callback.run, so the callback runs with the
                // filter fields already updated.
                activity.refreshFilters(container, callback);
                callback.run();
                return;
            case 1:
                // Picking a country clears the city, since the old one may not apply there.
                activity.countryFilter = item.optString("tr_name", "");
                activity.countryName = item.optString("name", "");
                activity.cityFilter = "";
                activity.cityName = "";
                activity.refreshFilters(container, callback);
                callback.run();
                return;
            default:
                // For a genre only tr_name is stored; no display name is kept here.
                activity.genreFilter = item.optString("tr_name", "");
                activity.refreshFilters(container, callback);
                callback.run();
                return;
        }
    }
}
