/*
 * Long-press handler that toggles the station's favourite state and returns true to consume the
 * event, so no regular click follows.
 */
package mobi.peltetra.app;

import android.view.View;

import org.json.JSONObject;

public final class StationLongClickListener implements View.OnLongClickListener {
  public final MainActivity activity;
  public final JSONObject station;

  public StationLongClickListener(MainActivity activity, JSONObject station) {
    this.activity = activity;
    this.station = station;
  }

  public final boolean onLongClick(View view) {
    this.activity.toggleFavorite(this.station);
    return true;
  }
}
