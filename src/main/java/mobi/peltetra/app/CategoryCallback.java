/*
 * Handles a JSON reply about a place and, when its tr_name differs from the city already shown,
 * asks the activity to load a station list for it. Kind 0 builds a list URL for key, adds a city
 * filter only when tr_name is non-empty, and picks the title by whether key is "new". Any other
 * kind needs a non-empty tr_name and opens that id, titled by the reply's name or else by key.
 */
package mobi.peltetra.app;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class CategoryCallback implements Consumer {
    public final MainActivity activity;
    public final String currentCity;
    public final String key;
    public final int kind;

    public CategoryCallback(int kind, String currentCity, String key, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.currentCity = currentCity;
        this.key = key;
    }

    @Override
    public final void accept(Object object) {
        String key = this.key;
        String currentCity = this.currentCity;
        MainActivity activity = this.activity;
        int kind = this.kind;
        JSONObject json = (JSONObject) object;
        switch (kind) {
            case 0: {
                String name = json.optString("tr_name", "");
                // An empty tr_name still differs from a non-empty currentCity, so it reloads the
                // list without the city filter.
                if (!currentCity.equals(name)) {
                    activity.loadStations(name.isEmpty() ? PelteTraApi.buildUrl(0, "list", key) : PelteTraApi.buildUrl(0, "list", key, "city", name), "new".equals(key) ? "Новинки каталога" : "Популярные радиостанции", true);
                    break;
                }
                break;
            }
            default: {
                String name = json.optString("tr_name", "");
                if (!name.isEmpty() && !name.equals(currentCity)) {
                    String placeName = json.optString("name", key);
                    if (!name.isEmpty()) {
                        String u = PelteTraApi.buildUrl(7, "id", name);
                        activity.loadStations(u, placeName, true);
                        break;
                    }
                }
                break;
            }
        }
    }
}
