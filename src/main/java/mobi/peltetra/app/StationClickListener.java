/*
 * Click handler for a station view. Mode 0 toggles the station's favourite state. Any other mode
 * loads a station list from a URL built from the station's id, titled with the station's name or a
 * default title when the name is missing.
 */
package mobi.peltetra.app;

import android.view.View;

import org.json.JSONObject;

public final class StationClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final JSONObject station;

    public StationClickListener(MainActivity activity, JSONObject station, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.station = station;
    }

    public final int mode;
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.activity.toggleFavorite(this.station);
                break;
            }
            case 1: {
                // Case 1 and the default branch run the same call.
                this.activity.loadStations(PelteTraApi.buildUrl(1, "id", PelteTraApi.extractId(this.station)), this.station.optString("name", "Радиостанция"), true);
                break;
            }
            default:
                this.activity.loadStations(PelteTraApi.buildUrl(1, "id", PelteTraApi.extractId(this.station)), this.station.optString("name", "Радиостанция"), true);
        }
    }
}
