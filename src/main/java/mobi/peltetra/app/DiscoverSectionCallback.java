/*
 * Fills the discover section with either country tiles (mode 0) or up to five station rows (any
 * other mode), using one JSON response. The mode is fixed at construction, so the switch below
 * picks a branch for every result this instance receives. Both branches first check that requestId
 * still equals activity.generation and that the current section is "discover". A late response
 * from an older request, or one arriving after the user left the section, is dropped instead of
 * overwriting the screen. Each branch that applies a result clears the container before adding
 * views, so repeated results never stack up.
 */
package mobi.peltetra.app;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiscoverSectionCallback implements JsonResultCallback {
  public final MainActivity activity;
  public final int requestId;
  public final LinearLayout container;

  @Override
  public final void onResult(JSONObject jobj, String error) {
    // Dispatch is by value, not by position: mode 0 goes to the country branch and every other
    // value to the default branch, even though default is written first.
    switch (this.mode) {
      default: {
        MainActivity activity = this.activity;
        int requestId = this.requestId;
        LinearLayout container = this.container;
        if (requestId == activity.generation &&
            "discover".equals(activity.currentSection)) {
          container.removeAllViews();
          JSONArray stations = null;
          // A missing "success" key counts as success, so only an explicit false, a non-null error
          // or a null object shows the load-failure label.
          if (error == null && jobj != null && jobj.optBoolean("success", true)) {
            // With no country selected, the list is read from popular.stations; otherwise it is
            // read from the top-level stations array.
            if (PelteTraApi.country.isEmpty()) {
              JSONObject popular = jobj.optJSONObject("popular");
              if (popular != null) stations = popular.optJSONArray("stations");
            } else stations = jobj.optJSONArray("stations");
            if (stations != null && stations.length() != 0) {
              JSONArray limited = new JSONArray();
              // Copies at most the first five entries: 12 stations give indices 0 to 4, and 3
              // stations give all three.
              for (int i = 0; i < Math.min(5, stations.length()); i++) limited.put(stations.opt(i));
              activity.addStationRows(limited, container);
            } else
              container.addView(activity.makeLabel(
                  Translator.enabled ? "No radio stations yet" : "Пока нет радиостанций", 13,
                  -10193517, false));
          } else
            container.addView(activity.makeLabel(
                Translator.enabled ? "Cannot load stations" : "Не удалось загрузить станции", 13,
                -10193517, false));
        }
      }

      break;

      case 0: {
        MainActivity activity = this.activity;
        int requestId = this.requestId;
        LinearLayout container = this.container;
        if (requestId == activity.generation &&
            "discover".equals(activity.currentSection)) {
          container.removeAllViews();
          // The error argument is not checked in this branch; a null object or an empty array
          // falls through to the single "open country list" card below.
          JSONArray countries = jobj == null ? null : jobj.optJSONArray("countries");
          if (countries != null && countries.length() != 0) {
            ArrayList allCountries = MainActivity.filterStations(countries, "");
            String[] preferred = {"Украина", "Польша", "США", "Германия", "Франция", "Великобритания",
                                  "Литва", "Турция"};
            ArrayList picked = new ArrayList();
            HashSet seen = new HashSet();
            int index = 0;
            // For each preferred name in order, the first country whose name matches
            // case-insensitively and whose tr_name is new is picked. seen.add returns false for a
            // repeated tr_name, so that entry is skipped and the search continues with later
            // matches.
            for (int count =
                 preferred.length; index < count; ++index) {
              String preferredName = preferred[index];
              Iterator iterator = allCountries.iterator();
              while (iterator.hasNext()) {
                JSONObject country = (JSONObject) iterator.next();
                String name = country.optString("name");
                String trName = country.optString("tr_name");
                if (name.equalsIgnoreCase(preferredName) && seen.add(trName)) {
                  picked.add(country);
                  break;
                }
              }
            }
            // Tops the list up from the full list in its own order until it holds eight, still
            // skipping repeated tr_name values. For example, 3 preferred hits leave room for 5
            // more.
            Iterator rest = allCountries.iterator();
            while (rest.hasNext()) {
              if (picked.size() >= 8) break;
              JSONObject country = (JSONObject) rest.next();
              if (seen.add(country.optString("tr_name"))) picked.add(country);
            }
            // lay the picked countries out in rows of four tiles
            for (int rowStart = 0; rowStart < picked.size(); rowStart += 4) {
              LinearLayout row = activity.createRow();
              // The last row may be partial: 6 picked countries give rows for indices 0 to 3 and 4
              // to 5.
              for (int cell = rowStart; cell < Math.min(rowStart + 4, picked.size()); ++cell) {
                String name = ((JSONObject) picked.get(cell)).optString("name");
                String trName = ((JSONObject) picked.get(cell)).optString("tr_name");
                // Zero width with weight 1 makes the tiles in a row share its width by weight.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, activity.dp(102), 1);
                params.setMargins(activity.dp(3), activity.dp(3), activity.dp(3), activity.dp(3));
                // The action captures this country's tr_name and name; the tile's click listener
                // runs it.
                ActivityCommandRunnable action = new ActivityCommandRunnable(5, trName, name, activity);
                JSONObject country = (JSONObject) picked.get(cell);
                LinearLayout tile = activity.makeColumn();
                tile.setGravity(Gravity.CENTER);
                tile.setPadding(activity.dp(3), activity.dp(8), activity.dp(3), activity.dp(6));
                tile.setBackground(
                    activity.createCardBackground(-1, 13, -1511432));
                ImageView flag = new ImageView(activity);
                String flagUrl = CountryFlags.flagUrl(country);
                // Without a flag URL the tile shows a globe icon; otherwise ImageLoader fills the
                // ImageView from the URL.
                if (flagUrl.isEmpty()) {
                  flag.setImageDrawable(
                      new IconDrawable(-16221190,
                          activity.dp(26), "globe"));
                } else {
                  ImageLoader.load(flag, flagUrl, true);
                }
                flag.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tile.addView(flag,
                    new LinearLayout.LayoutParams(activity.dp(58), activity.dp(40)));
                TextView label = activity.makeLabel(name, 10,
                    -15721160, true);
                label.setGravity(Gravity.CENTER);
                label.setMaxLines(2);
                label.setEllipsize(TextUtils.TruncateAt.END);
                label.setPadding(0, activity.dp(8), 0, 0);
                tile.addView(label);
                tile.setOnClickListener(new DialogActionListener(4, action));
                row.addView(tile, params);
              }
              container.addView(row);
            }
            // Returning here keeps the fallback card below from being added after the tiles.
            return;
          }

          // Fallback when no countries arrived: a single clickable card with an icon, two text
          // lines and a chevron, wired to SettingsClickListener mode 3.
          SettingsClickListener action = new SettingsClickListener(activity, 3);
          LinearLayout row = activity.createRow();
          row.setGravity(Gravity.CENTER_VERTICAL);
          row.setBackground(
              activity.createCardBackground(-1, 15, -1511432));
          row.setPadding(activity.dp(14), activity.dp(11), activity.dp(14), activity.dp(11));
          ImageView icon = new ImageView(activity);
          icon.setImageDrawable(new IconDrawable(-16221190,
              activity.dp(24), "globe"));
          icon.setPadding(activity.dp(10), activity.dp(10), activity.dp(10), activity.dp(10));
          icon.setBackground(
              activity.createRoundedBackground(-1576193, 12));
          row.addView(icon,
              new LinearLayout.LayoutParams(activity.dp(44), activity.dp(44)));
          LinearLayout texts = activity.makeColumn();
          texts.setPadding(activity.dp(13), 0, 0, 0);
          texts.addView(activity.makeLabel("Открыть список стран", 15,
              -15721160, true));
          texts.addView(activity.makeLabel("Поиск всех стран", 12,
              -10193517, false));
          row.addView(texts,
              new LinearLayout.LayoutParams(0, -2, 1));
          row.addView(activity.makeLabel("›", 23, -16221190, true));
          row.setOnClickListener(new DialogActionListener(3, action));
          container.addView(row);
        }
      }
    }
  }

  public DiscoverSectionCallback(MainActivity activity, int requestId, LinearLayout container, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.requestId = requestId;
    this.container = container;
  }

  /**
   * Selects the branch in onResult: 0 means countries, anything else means stations.
   */
  public final int mode;
}
