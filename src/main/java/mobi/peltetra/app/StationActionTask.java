/*
 * Performs one station action on MainActivity, chosen by mode. Modes 0 and 4 play or open the
 * station. Modes 1 and 2 load station lists from PelteTraApi URLs built with the station's tr_name
 * and titled with its name. Mode 3 opens its site link, and mode 5 or any other mode toggles it as
 * a favourite.
 */
package mobi.peltetra.app;

import org.json.JSONObject;

public final class StationActionTask implements Runnable {
    public final int mode;

    public final MainActivity activity;

    public final JSONObject json;

    public StationActionTask(MainActivity activity, JSONObject json, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final void run() {
        JSONObject station = this.json;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                mainActivity.playOrOpenStation(station);
                return;
            case 1:
                // Modes 1 and 2 differ only in the first buildUrl argument, 7 versus 2; both pass
                // true as the last loadStations argument.
                mainActivity.loadStations(PelteTraApi.buildUrl(7, "id", station.optString("tr_name")), station.optString("name"), true);
                return;
            case 2:
                mainActivity.loadStations(PelteTraApi.buildUrl(2, "id", station.optString("tr_name")), station.optString("name"), true);
                return;
            case 3:
                mainActivity.openLink(station.optString("site"));
                return;
            case 4:
                mainActivity.playOrOpenStation(station);
                return;
            case 5:
                mainActivity.toggleFavorite(station);
                return;
            default:
                mainActivity.toggleFavorite(station);
                return;
        }
    }
}
