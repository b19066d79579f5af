/*
 * Rebuilds a filtered list inside container from the current text of searchField each time it
 * runs, and mode decides what the three Object fields hold. In mode 0, items is a ShowMoreButton,
 * altItems an AlertDialog and colors a JSONArray of countries; rows come from the activity's
 * option and country row builders, each wired to a runnable that receives the button and dialog.
 * In any other mode, items holds genre names, altItems the strings passed to StationOpenListener
 * and colors the tile colors, all indexed alike, and the rows are built here. Each run first
 * clears the container, so it can be called on every edit.
 */
package mobi.peltetra.app;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dispatch2.TaskRunner;

public final class FilterListRunnable implements Runnable {
    public final int mode;

    public final MainActivity activity;

    public final LinearLayout container;

    public final EditText searchField;

    public final Object items;

    public final Object altItems;

    public final Object colors;

    public FilterListRunnable(MainActivity activity, LinearLayout container, EditText searchField, Object items, Object altItems, Object colors, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.container = container;
        this.searchField = searchField;
        this.items = items;
        this.altItems = altItems;
        this.colors = colors;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                container.removeAllViews();
                // Locale.ROOT keeps matching independent of the device language, and an empty
                // query matches every row.
                String query = searchField.getText().toString().toLowerCase(Locale.ROOT).trim();
                String allCountries = activity.pendingEnglish ? "All countries" : "Все страны";
                // The "all countries" entry is also filtered by the query and is shown as selected
                // when no country is picked.
                if (query.isEmpty() || allCountries.toLowerCase(Locale.ROOT).contains(query)) {
                    container.addView(activity.createOptionRow(allCountries, activity.pendingCountry == null, new TaskRunner(activity, (ShowMoreButton) items, (AlertDialog) altItems, 5)));
                }
                int index = 0;
                while (true) {
                    JSONArray collection = (JSONArray) colors;
                    if (index >= collection.length()) {
                        return;
                    }
                    JSONObject country = collection.optJSONObject(index);
                    boolean matches = true;
                    // Null entries and entries without a tr_name are skipped, because tr_name is
                    // also the key that marks a row as selected.
                    if (country != null && !country.optString("tr_name").isEmpty()) {
                        String name = country.optString("name", "");
                        String enTitle = country.optString("en_name", "");
                        // en_name is shown only when English is pending and en_name is non-empty;
                        // matching still checks name, en_name and tr_name, whichever one is shown.
                        String title = activity.pendingEnglish && !enTitle.isEmpty() ? enTitle : name;
                        if (!query.isEmpty()) {
                            matches = name.toLowerCase(Locale.ROOT).contains(query) || enTitle.toLowerCase(Locale.ROOT).contains(query) || country.optString("tr_name").toLowerCase(Locale.ROOT).contains(query);
                        }
                        if (matches) {
                            MultiTaskRunnable action = new MultiTaskRunnable(activity, country, (ShowMoreButton) items, (AlertDialog) altItems, 0);
                            // The selected mark compares this row's tr_name with the
                            // pendingCountry's; with no pending country, only the all countries
                            // row is marked.
                            container.addView(activity.createCountryRow(country, title, activity.pendingCountry != null && country.optString("tr_name").equals(activity.pendingCountry.optString("tr_name")), action));
                        }
                    }
                    index++;
                }
            }
            default -> {
                container.removeAllViews();
                String query = searchField.getText().toString().trim().toLowerCase(Locale.ROOT);
                String[] genreNamesRu = (String[]) items;
                int count = 0;
                int shown = 0;
                // shown is the array index and advances on every path, while count tracks only the
                // rows added; indices 0 to 15 are visited.
                while (shown < 16) {
                    // Matching also tries the UiStringTranslator form of the name, so a query
                    // typed against the translated text still finds the genre.
                    if (!genreNamesRu[shown].toLowerCase(Locale.ROOT).contains(query) && !UiStringTranslator.translateString(genreNamesRu[shown]).toLowerCase(Locale.ROOT).contains(query)) {
                        shown++;
                        continue;
                    }
                    int color = ((int[]) colors)[shown];
                    String icon = ((String[]) altItems)[shown];
                    String displayName = genreNamesRu[shown];
                    LinearLayout row = activity.createRow();
                    row.setPadding(activity.dp(10.0F), activity.dp(7.0F), activity.dp(12.0F), activity.dp(7.0F));
                    row.setBackground(activity.createCardBackground(-1, 14, -1511432));
                    ImageView imageView = new ImageView(activity);
                    imageView.setImageDrawable(new IconDrawable(-1, activity.dp(25.0F), "music"));
                    imageView.setPadding(activity.dp(9.0F), activity.dp(9.0F), activity.dp(9.0F), activity.dp(9.0F));
                    imageView.setBackground(activity.createRoundedBackground(color, 10));
                    row.addView(imageView, new LinearLayout.LayoutParams(activity.dp(43.0F), activity.dp(43.0F)));
                    TextView label = activity.makeLabel(displayName, 15, -15721160, true);
                    label.setPadding(activity.dp(13.0F), 0, 0, 0);
                    row.addView(label, new LinearLayout.LayoutParams(0, -2, 1.0F));
                    row.addView(activity.makeLabel("›", 22, -16221190, true));
                    row.setOnClickListener(new StationOpenListener(activity, icon, displayName));
                    // -1 makes the row span the container width; the height is fixed at 59dp with
                    // a 6dp gap below.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, activity.dp(59.0F));
                    lp.bottomMargin = activity.dp(6.0F);
                    container.addView(row, lp);
                    count++;
                    shown++;
                }
                // The not-found label is added only when none of the 16 genres matched.
                if (count == 0) container.addView(activity.makeLabel("Жанр не найден", 14, -10193517, false));
                return;
            }
        }
    }
}
