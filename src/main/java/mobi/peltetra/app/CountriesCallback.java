/*
 * Handles the JSON reply to a country list request. It acts only if the activity's generation
 * still equals the requestId captured at creation and the container is still attached to a window,
 * so stale or detached replies are dropped silently. An error message or a missing countries array
 * gives a toast. Otherwise the array is cached on the activity and the country picker opens with
 * it.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CountriesCallback implements JsonResultCallback {
    public final MainActivity activity;

    public final int requestId;

    public final LinearLayout container;

    public final String title;

    public final Consumer onLoaded;

    public CountriesCallback(MainActivity activity, int requestId, LinearLayout container, String title, Consumer onLoaded) {
        this.activity = activity;
        this.requestId = requestId;
        this.container = container;
        this.title = title;
        this.onLoaded = onLoaded;
    }

    @Override
    public final void onResult(JSONObject json, String errorMessage) {
        MainActivity activity = this.activity;
        int requestId = this.requestId;
        LinearLayout container = this.container;
        String title = this.title;
        Consumer onLoaded = this.onLoaded;
        if (requestId == activity.generation && container.getWindowToken() != null) {
            JSONArray items = json == null ? null : json.optJSONArray("countries");
            // A null json takes this branch too, because items is then null.
            if (errorMessage != null || items == null) {
                activity.showToast(Translator.enabled ? "Cannot load countries" : "Не удалось загрузить страны");
                return;
            }
            activity.countryList = items;
            activity.showCountryPicker(container, title, items, onLoaded);
        }
    }
}
