/*
 * Consumes a JSON reply and opens a station catalog through the activity only when the reply's
 * tr_name differs from currentKey, so a reply naming the current place reloads nothing. An empty
 * tr_name also counts as different unless currentKey is empty too.
 */
package mobi.peltetra.app;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class PlaceLookupCallback implements Consumer {
    public final MainActivity activity;
    public final String currentKey;
    public final String extra;
    public final String key;
    public final int kind;
    public final String name;

    public PlaceLookupCallback(MainActivity activity, String currentKey, String key, String name, String extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.currentKey = currentKey;
        this.key = key;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public final void accept(Object object) {
        String extra = this.extra;
        String name = this.name;
        String key = this.key;
        String currentKey = this.currentKey;
        MainActivity activity = this.activity;
        int kind = this.kind;
        JSONObject json = (JSONObject) object;
        switch (kind) {
            case 0: {
                String tr = json.optString("tr_name", "");
                if (!tr.equals(currentKey)) {
                    // Kind 0 keeps key and name in front and passes tr_name as the last argument.
                    activity.loadStationCatalog(key, name, extra, tr);
                    break;
                }
                break;
            }
            default: {
                String tr = json.optString("tr_name", "");
                if (!tr.equals(currentKey)) {
                    // Other kinds put tr_name first and the reply's name, or key when absent,
                    // second, shifting name and extra one place to the right.
                    activity.loadStationCatalog(tr, json.optString("name", key), name, extra);
                    break;
                }
                break;
            }
        }
    }
}
