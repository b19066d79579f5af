/*
 * On click, loads a station list from PelteTraApi.buildUrl(5, "id", stationId), titled with
 * stationName. Both strings are fixed when the listener is built.
 */
package mobi.peltetra.app;

import android.view.View;

public final class StationOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    public final String stationId;

    public final String stationName;

    public StationOpenListener(MainActivity activity, String stationId, String stationName) {
        this.activity = activity;
        this.stationId = stationId;
        this.stationName = stationName;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadStations(PelteTraApi.buildUrl(5, "id", this.stationId), this.stationName, true);
    }
}
