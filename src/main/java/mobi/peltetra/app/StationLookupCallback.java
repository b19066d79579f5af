/*
 * Turns a JSON lookup reply into a station-list or catalog load on the activity, chosen by kind.
 * Nothing loads when the reply's tr_name equals currentKey.
 */
package mobi.peltetra.app;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class StationLookupCallback implements Consumer {
    public final MainActivity activity;
    public final String currentKey;
    public final String fallbackName;
    public final String key;
    public final int kind;

    public StationLookupCallback(MainActivity activity, String currentKey, String key, String fallbackName, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.currentKey = currentKey;
        this.key = key;
        this.fallbackName = fallbackName;
    }

    @Override
    public final void accept(Object object) {
        String fallbackName = this.fallbackName;
        String key = this.key;
        String currentKey = this.currentKey;
        MainActivity activity = this.activity;
        int kind = this.kind;
        JSONObject json = (JSONObject) object;
        switch (kind) {
            case 0: {
                String name = json.optString("tr_name", "");
                // A non-empty tr_name loads that id unless it is already current, titled by the
                // reply's name or else fallbackName.
                if (!name.isEmpty()) {
                    if (!name.equals(currentKey)) {
                        activity.loadStations(PelteTraApi.buildUrl(2, "id", name), json.optString("name", fallbackName), true);
                        break;
                    }
                } else if (!currentKey.isEmpty() && !key.isEmpty()) {
                    activity.loadStations(PelteTraApi.buildUrl(7, "id", key), fallbackName, true);
                    break;
                }
                break;
            }
            default: {
                String tr = json.optString("tr_name", "");
                if (!tr.equals(currentKey)) {
                    // Other kinds open the catalog for key with tr_name as the third argument; an
                    // empty tr_name still loads when currentKey is non-empty.
                    activity.loadStationCatalog(key, fallbackName, tr, "");
                    break;
                }
                break;
            }
        }
    }
}
