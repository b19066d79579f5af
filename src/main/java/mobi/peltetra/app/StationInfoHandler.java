/*
 * Redraws the station screen from a fresh reply, but only while the activity is on the same
 * generation, still in the player and still showing the station this request was made for.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;

import org.json.JSONObject;

public final class StationInfoHandler implements JsonResultCallback {
    public final MainActivity activity;
    public final int requestId;
    public final String stationKey;
    public final boolean withHeader;

    public StationInfoHandler(MainActivity activity, int requestId, String stationKey, boolean withHeader) {
        this.activity = activity;
        this.requestId = requestId;
        this.stationKey = stationKey;
        this.withHeader = withHeader;
    }

    @Override
    public final void onResult(final JSONObject response, String error) {
        final MainActivity self = this.activity;
        if (self.generation == this.requestId && self.inPlayer) {
            JSONObject currentStation = self.currentStation;
            // An error or a switch to another station drops the reply silently, leaving the
            // current screen unchanged.
            if (currentStation == null || !this.stationKey.equals(PelteTraApi.extractId(currentStation)) || error != null) {
                return;
            }

            if (response != null && response.optJSONObject("station") != null) {
                // The reply is stored as catalog before showStation renders it into the cleared
                // content layout using currentScreen.
                self.catalog = response;
                LinearLayout content = self.contentLayout;
                content.removeAllViews();
                self.showStation(response.optJSONObject("station"), response, self.currentScreen, this.withHeader);
                self.contentLayout = content;
            }
        }
    }
}
