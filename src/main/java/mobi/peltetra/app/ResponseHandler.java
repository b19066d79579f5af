/*
 * Receives a JSON reply for one of two requests made by the main activity and ignores it once the
 * activity's matching request counter has moved on. For the country list it builds a dialog with a
 * search field above a scrolling list sized to the screen. It then gives list, field, dialog and
 * countries to a runnable, which is run once before the dialog shows and is also handed to a
 * watcher on the field. For a station lookup it picks the station or redirect object and passes it
 * to startStation or playOrOpenStation.
 */
package mobi.peltetra.app;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseHandler implements JsonResultCallback {
    public final int mode;
    public final MainActivity activity;
    /**
     * The counter value saved when the request was made.
     */
    public final int requestId;

    public ResponseHandler(MainActivity activity, int requestId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.requestId = requestId;
    }
    
    // Mode 0 handles the country list, any other mode a station lookup.
    @Override
    public final void onResult(JSONObject json, String error) {
        switch(mode) {
        case 0:
            // Dropped if a newer request advanced generation or the settings section is no longer
            // shown, so a late reply cannot open the dialog over another screen.
            if (requestId != activity.generation || !"settings".equals(activity.currentSection)) {
                return;
            }

            if(error == null && json != null) {
                JSONArray countries = json.optJSONArray("countries");
                if (countries == null) {
                    activity.showToast(Translator.translate("Не удалось загрузить список стран"));
                    return;
                }

                LinearLayout layout = activity.makeColumn();
                layout.setPadding(activity.dp(12), activity.dp(8), activity.dp(12), activity.dp(8));
                TextView field = activity.createSearchField(Translator.translate("Поиск страны"));
                layout.addView(field);

                ScrollView scrollView = new ScrollView(activity);
                LinearLayout list = activity.makeColumn();
                scrollView.addView(list);
                // Screen height in dp. The list takes 57% of it, capped at 460 dp; for example, a
                // 700 dp screen gives 399 and a 900 dp screen gives 460.
                float physicalHeight = activity.getResources().getDisplayMetrics().heightPixels / activity.getResources().getDisplayMetrics().density;
                int height = Math.min(460, (int) (physicalHeight * 0.57F));

                // Width -1 is MATCH_PARENT; the height goes back to pixels through dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, activity.dp(height));
                params.topMargin = activity.dp(10);
                layout.addView(scrollView, params);

                LocalizedDialogBuilder dialogBuilder = new LocalizedDialogBuilder(activity);
                dialogBuilder.setLocalizedTitle(Translator.translate("Страна каталога"));
                dialogBuilder.setContentLayout(layout);
                dialogBuilder.setLocalizedNegativeButton(Translator.translate("Отмена"), null);
                // Created before the runnable so the runnable can receive the dialog; running it
                // once fills the list before show.
                Dialog dialog = dialogBuilder.create();

                MultiTaskRunnable2 taskRunnable = new MultiTaskRunnable2(activity, list, field, dialog, countries, 0);
                field.addTextChangedListener(new ScrollTopWatcher(taskRunnable, scrollView, 0));
                taskRunnable.run();
                dialog.show();
            } else {
                // A reported error text takes priority over the generic message.
                activity.showToast(error == null ? Translator.translate("Не удалось загрузить список стран") : error);
            }
            return;
        default:
            // Station replies are checked against stationRequestId, not generation. Both this check
            // and the one in mode 0 must match the counter the caller saved.
            if(requestId != activity.stationRequestId) {
                return;
            }

            if(error != null) {
                activity.showToast(error);
                return;
            }

            if(json == null) {
                activity.showToast("Нет данных радиостанции");
                return;
            }

            // A missing station object falls back to the redirect object.
            JSONObject station = json.optJSONObject("station");
            if(station == null) {
                station = json.optJSONObject("redirect");
            }

            if(station == null) {
                activity.showToast("Не удалось найти ссылку на эфир");
                return;
            }

            // When the chosen object has no player and the reply carries a redirect, it goes to
            // playOrOpenStation. This includes a "station" object without a player when both keys
            // are present.
            if(station.optJSONObject("player") == null && json.optJSONObject("redirect") != null) {
                activity.playOrOpenStation(station);
                return;
            }

            // Every other object found, including a redirect that has a player, is started
            // directly.
            activity.startStation(station);
        }
    }
}
