package mobi.peltetra.app;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the countries for the welcome dialog's country button (ClickHandler's default kind) and
 * opens the filterable country list of FilterListRunnable mode 0; mode is stored but not read.
 */
public final class ActivityCallback implements JsonResultCallback {
    public final int mode;

    public final MainActivity activity;

    public final ShowMoreButton button;

    public ActivityCallback(MainActivity activity, ShowMoreButton button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onResult(JSONObject json, String error) {
        MainActivity activity = this.activity;
        ShowMoreButton button = this.button;
        // ClickHandler disabled the button and showed a loading text; both are undone first.
        button.setEnabled(true);
        button.setText(activity.selectedCountryName());
        JSONArray countries = json == null ? null : json.optJSONArray("countries");
        if (error != null || countries == null) {
            activity.showToast(activity.pendingEnglish ? "Could not load the country list" : "Не удалось загрузить список стран");
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout layout = activity.makeColumn();
        layout.setPadding(activity.dp(12), activity.dp(8), activity.dp(12), activity.dp(8));
        EditText field = (EditText) activity.createSearchField(activity.pendingEnglish ? "Search countries" : "Поиск страны");
        layout.addView(field);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout list = activity.makeColumn();
        scrollView.addView(list);
        // Same height rule as the Settings country dialog: 57% of the screen, at most 460 dp.
        float screenDp = activity.getResources().getDisplayMetrics().heightPixels / activity.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, activity.dp(Math.min(460, (int) (screenDp * 0.57F))));
        params.topMargin = activity.dp(10);
        layout.addView(scrollView, params);
        LocalizedDialogBuilder builder = new LocalizedDialogBuilder(activity);
        builder.setLocalizedTitle(activity.pendingEnglish ? "Country" : "Страна");
        builder.setContentLayout(layout);
        builder.setLocalizedNegativeButton(activity.pendingEnglish ? "Cancel" : "Отмена", null);
        AlertDialog dialog = builder.create();
        FilterListRunnable filter = new FilterListRunnable(activity, list, field, button, dialog, countries, 0);
        field.addTextChangedListener(new ScrollTopWatcher(filter, scrollView, 1));
        filter.run();
        dialog.show();
    }
}
