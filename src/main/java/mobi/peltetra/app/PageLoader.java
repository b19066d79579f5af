package mobi.peltetra.app;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The next page of a station list behind a "Show more" button. MainActivity.loadMore fetches url
 * (flag is set while it is in flight); the answer's stations are appended to list, a cities page's
 * cities to its filtered list.
 */
public final class PageLoader extends BaseFlagHolder implements JsonResultCallback {
    public final MainActivity activity;
    public final int requestId;
    public final String url;
    public final LinearLayout list;
    public final ShowMoreButton button;

    public PageLoader(MainActivity activity, int requestId, String url, LinearLayout list, ShowMoreButton button) {
        this.activity = activity;
        this.requestId = requestId;
        this.url = url;
        this.list = list;
        this.button = button;
    }

    @Override
    public final void onResult(JSONObject response, String error) {
        this.loading = false;
        // Dropped once another screen has been opened.
        if (this.requestId != this.activity.generation || this.activity.isFinishing()) {
            return;
        }
        // On failure the button stays, so a tap tries the same page again.
        if (error != null || response == null) {
            this.button.setText("Повторить загрузку");
            return;
        }
        ((ViewGroup) this.button.getParent()).removeView(this.button);
        this.activity.addStationRows(response.optJSONArray("stations"), this.list);
        JSONArray cities = response.optJSONArray("cities");
        for (int i = 0; cities != null && i < cities.length(); i++) {
            this.activity.placeItems.put(cities.opt(i));
        }
        if (cities != null) {
            this.activity.showStations(this.activity.placeItems, this.activity.placeField.getText().toString(), this.activity.placeList, false);
        }
        this.activity.appendNextPage(response.optJSONObject("pagination"), this.list, true);
    }
}
