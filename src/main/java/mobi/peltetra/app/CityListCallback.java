/*
 * Handles one page of a city-list response for a picker popup and fills the shared container with
 * selectable rows. A result is applied only while the popup is showing and while the activity
 * generation and the shared index still equal the values captured at request time, so stale
 * responses are dropped. The single-element arrays are state shared with the requester: this
 * callback clears the loading flag and records which page loaded and whether more pages exist.
 * Page 1 replaces the list and later pages append to it. Tapping a row dismisses the popup and
 * hands that row's city object to onSelected.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityListCallback implements JsonResultCallback {
    public final MainActivity activity;
    public final PopupWindow popup;
    /**
     * Generation captured when the request was made, compared with activity.generation when the
     * result arrives.
     */
    public final int expectedState;
    /**
     * Request index captured at start; a newer request changes indexHolder[0], which makes this
     * result stale.
     */
    public final int expectedIndex;
    public final int[] indexHolder;
    public final boolean[] loadingFlag;
    public final int page;
    public final LinearLayout[] container;
    public final boolean[] hasMore;
    public final String query;
    public final String filter;
    public final Consumer onSelected;
    public final int[] pageHolder;

    public CityListCallback(MainActivity activity, PopupWindow popup, int expectedState, int expectedIndex,
            int[] indexHolder, boolean[] loadingFlag, int page, LinearLayout[] container, boolean[] hasMore,
            String query, String filter, Consumer onSelected, int[] pageHolder) {
        this.activity = activity;
        this.popup = popup;
        this.expectedState = expectedState;
        this.expectedIndex = expectedIndex;
        this.indexHolder = indexHolder;
        this.loadingFlag = loadingFlag;
        this.page = page;
        this.container = container;
        this.hasMore = hasMore;
        this.query = query;
        this.filter = filter;
        this.onSelected = onSelected;
        this.pageHolder = pageHolder;
    }

    @Override
    public final void onResult(JSONObject object, String error) {
        MainActivity activity = this.activity;
        PopupWindow popup = this.popup;
        LinearLayout[] container = this.container;
        Consumer onSelected = this.onSelected;
        // Ignore results that arrive after the popup closed or a newer request started.
        if (popup.isShowing() && expectedState == activity.generation && expectedIndex == indexHolder[0]) {
            // The flag is cleared before any view work so the requester can start loading the next
            // page.
            loadingFlag[0] = false;
            // Page 1 replaces earlier rows, including loading or error labels, while later pages
            // append after the rows already shown.
            if (page == 1) {
                container[0].removeAllViews();
            }
            // A missing success flag counts as success, so only an explicit false, an error, a
            // null object or a missing cities key takes the failure branch.
            if (error == null && object != null && object.optBoolean("success", true) && object.has("cities")) {
                JSONArray cities = object.optJSONArray("cities");
                // Only the first page of an unfiltered list starts with an all-cities row, and
                // that row has an empty tr_name.
                if (page == 1 && query.isEmpty()) {
                    JSONObject allCities = new JSONObject();
                    try {
                        allCities.put("tr_name", "");
                        allCities.put("name", Translator.enabled ? "All cities" : "Все города");
                    } catch (JSONException e) {
                        // Keys and values are fixed strings.
                    }
                    container[0].addView(activity.createPickerRow(
                            new PopupDismissRunnable(popup, onSelected, allCities, 1), "city", filter, allCities));
                }
                if (cities != null) {
                    for (int index = 0; index < cities.length(); index++) {
                        JSONObject city = cities.optJSONObject(index);
                        if (city != null) {
                            String trName = city.optString("tr_name", "");
                            city.optString("name", "");
                            // Cities without a tr_name get no row.
                            if (!trName.isEmpty()) {
                                container[0].addView(activity.createPickerRow(
                                        new PopupDismissRunnable(popup, onSelected, city, 2), "city", filter, city));
                            }
                        }
                    }
                }
                // The page is recorded only on success, so after a failed page pageHolder still
                // holds the last page that loaded.
                pageHolder[0] = page;
                JSONObject pagination = object.optJSONObject("pagination");
                hasMore[0] = pagination != null && pagination.optBoolean("has_more", false);
                // On page 1 with an empty query the all-cities row keeps the count above zero, so
                // this label appears only for searches that return no usable cities.
                if (container[0].getChildCount() == 0) {
                    container[0].addView(activity.makeLabel(
                            Translator.enabled ? "No cities found" : "Городов не найдено",
                            12, -10193517, false));
                }
            } else {
                // A failure stops further paging, and on later pages the message is added below
                // the rows already shown.
                hasMore[0] = false;
                container[0].addView(activity.makeLabel(Translator.enabled ? "City list unavailable. Update API."
                        : "Список городов недоступен. Обновите API.",
                        12, -10193517, false));
            }
        }
    }
}
