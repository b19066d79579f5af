/*
 * Handles the reply to a station search started by DelayedSearchTask. The reply is shown only if
 * the activity is alive, its generation still matches, and token[0] still equals requestId, so
 * replies for older queries or a rebuilt screen are dropped. Otherwise the list is cleared and
 * then shows one of three things: a retry hint on an error or null result, a no-results line
 * naming the query when "stations" is missing or empty, or a title followed by at most five
 * station rows.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StationSearchCallback implements JsonResultCallback {
    public final SearchInputWatcher task;

    public final int generation;

    public final int[] token;

    public final int requestId;

    public final LinearLayout container;

    public final String query;

    public StationSearchCallback(SearchInputWatcher task, int generation, int[] token, int requestId, LinearLayout container, String query) {
        this.task = task;
        this.generation = generation;
        this.token = token;
        this.requestId = requestId;
        this.container = container;
        this.query = query;
    }

    @Override
    public final void onResult(JSONObject result, String error) {
        MainActivity activity = this.task.activity;
        // Example: requests 4 and 5 are both in flight and token[0] is 5, so reply 4 fails this
        // test and leaves the list alone even if it arrives last.
        if (activity.isAlive() && this.generation == activity.generation && this.token[0] == this.requestId) {
            LinearLayout list = this.container;
            list.removeAllViews();
            if (error != null || result == null) {
                TextView label = this.task.activity.makeLabel("Нет соединения. Нажмите поиск, чтобы повторить.", 13, -10193517, false);
                label.setPadding(0, this.task.activity.dp(14.0f), 0, this.task.activity.dp(10.0f));
                list.addView(label);
                return;
            }
            JSONArray items = result.optJSONArray("stations");
            if (items == null || items.length() == 0) {
                TextView label = this.task.activity.makeLabel("По запросу «" + this.query + "» ничего не найдено", 13, -10193517, false);
                label.setPadding(0, this.task.activity.dp(14.0f), 0, this.task.activity.dp(10.0f));
                list.addView(label);
                return;
            }
            TextView title = this.task.activity.makeLabel("Найденные станции", 17, -15721160, true);
            title.setPadding(0, this.task.activity.dp(18.0f), 0, this.task.activity.dp(8.0f));
            list.addView(title);
            // Show at most the first five results
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < Math.min(5, items.length()); i++) {
                filtered.put(items.opt(i));
            }
            // Example: 8 results give 5 rows, and 3 results give 3 rows.
            this.task.activity.addStationRows(filtered, list);
        }
    }
}
