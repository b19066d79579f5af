package mobi.peltetra.app;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.text.*;
import android.view.*;
import android.widget.*;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.PrefsStore;

/**
 * The app's one screen. Every screen is built in code into contentLayout2, the column inside the
 * main ScrollView; the helper classes of this package call back into the members below.
 */
public class MainActivity extends Activity {



    // ---- Part 3: first run, settings, catalog country, update check ----

    /** True while an update check started by PeriodicTask is in flight; A.d0_2 clears it. */
    public boolean hasError;
    /** Welcome dialog: English chosen (SettingsClickListener 27 starts it at Translator.enabled). */
    public boolean pendingReload;
    /** Welcome dialog: the chosen catalog country, null for all countries. */
    public JSONObject pendingCountry;

    /** Text of the welcome dialog's country button, in the language chosen there. */
    public String selectedCountryName() {
        if (pendingCountry == null) {
            return pendingReload ? "All countries" : "Все страны";
        }
        String enName = pendingCountry.optString("en_name", "");
        return pendingReload && !enName.isEmpty() ? enName : pendingCountry.optString("name", "");
    }

    /** A row of the country dialogs without a country (the "All countries" row). */
    public View createOptionRow(String text, boolean selected, Runnable action) {
        LinearLayout row = createRow();
        row.setPadding(dp(12.0F), 0, dp(12.0F), 0);
        row.setBackground(createCardBackground(selected ? -2430465 : -854534, 13, selected ? -16221190 : -1511432));
        row.addView(makeLabel(text, 15, selected ? -16221190 : -15721160, selected), new LinearLayout.LayoutParams(0, -2, 1.0F));
        if (selected) {
            row.addView(makeLabel("✓", 17, -16221190, true));
        }
        row.setOnClickListener(new RunnableClickListener(action, 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(50.0F));
        params.bottomMargin = dp(6.0F);
        row.setLayoutParams(params);
        return row;
    }

    /** A country row of the country dialogs: the option row with the country's flag first. */
    public View createStationRow(JSONObject country, String title, boolean selected, Runnable action) {
        LinearLayout row = (LinearLayout) createOptionRow(title, selected, action);
        ImageView flag = new ImageView(this);
        ImageLoader.load(flag, CountryFlags.flagUrl(country), true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(28.0F), dp(20.0F));
        params.rightMargin = dp(10.0F);
        row.addView(flag, 0, params);
        return row;
    }

    public void showSettings() {
        boolean english = Translator.enabled;
        // TODO: screen start (part 1 convention)
        currentSection = "settings";
        contentLayout2.removeAllViews();
        String country = PelteTraApi.country.isEmpty() ? "Все страны"
                : getSharedPreferences("radio", 0).getString(english ? "country_name_en" : "country_name_ru", PelteTraApi.country);
        addHeader("Каталог и язык", "", null);
        addSettingsRow("Язык интерфейса", english ? "English" : "Русский", 14);
        addSettingsRow("Страна каталога", country, 15);
        addHeader("Моё прослушивание", "", null);
        addSettingsRow("Таймер сна", "Остановка эфира по времени", 18);
        addSettingsRow("История треков", "Последние композиции в эфире", 19);
        addSettingsRow("Очистить историю", "Удалить сохранённые названия треков", 24);
        addHeader("Управление данными", "", null);
        addSettingsRow("Очистить недавние станции", "Удалить историю станций", 20);
        addSettingsRow("Очистить историю треков", "Удалить названия композиций", 21);
        addHeader("PelteTra", "", null);
        CleanTextView about = makeLabel("PelteTra — тысячи интернет-радиостанций со всего мира. Слушайте прямые эфиры, находите станции по странам, городам и жанрам, сохраняйте любимые радиостанции. История треков доступна, когда радиостанция передаёт названия композиций.", 13, -10193517, false);
        about.setPadding(0, 0, 0, dp(10.0F));
        addToContent(about);
        addSettingsRow("Открыть PelteTra.mobi  ↗", "", 22);
        addSettingsRow(english ? "Support" : "Поддержка", "support@stream-app.example", 16);
        addSettingsRow(english ? "Privacy policy" : "Политика конфиденциальности", "", 17);
        addSettingsRow(english ? "App update" : "Обновление приложения", (english ? "Version " : "Версия ") + "1.1.3", 25);
        addSpacer(25);
    }

    /** One settings row: title, optional subtitle and an arrow; a tap runs SettingsClickListener(code). */
    private void addSettingsRow(String title, String subtitle, int code) {
        LinearLayout row = createRow();
        row.setPadding(dp(14.0F), dp(10.0F), dp(12.0F), dp(10.0F));
        row.setBackground(createCardBackground(-1, 14, -1511432));
        LinearLayout texts = makeColumn();
        texts.addView(makeLabel(title, 15, -15721160, true));
        if (!subtitle.isEmpty()) {
            texts.addView(makeLabel(subtitle, 12, -10193517, false));
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1.0F));
        row.addView(makeLabel("›", 22, -16221190, true));
        row.setOnClickListener(new RunnableClickListener(new SettingsClickListener(this, code), 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = dp(6.0F);
        row.setLayoutParams(params);
        addToContent(row);
    }

    /** Applies the catalog country chosen in Settings (null for all countries), like the welcome Continue. */
    public void selectCountry(JSONObject country) {
        String key = country == null ? "" : country.optString("tr_name", "");
        SharedPreferences.Editor editor = getSharedPreferences("radio", 0).edit().putString("country", key);
        if (country != null) {
            String nameRu = country.optString("name", key);
            editor.putString("country_name_ru", nameRu).putString("country_name_en", country.optString("en_name", nameRu));
        } else {
            editor.remove("country_name_ru").remove("country_name_en");
        }
        editor.apply();
        PelteTraApi.country = key.trim();
        generation++;
        backStack.clear();
        internetIsAvailable = true;
        showSettings();
        internetIsAvailable = false;
    }

    /**
     * The update dialog. From the periodic check (manual false) it shows only when latest is newer
     * than this version or the update is required; from Settings it also says when nothing is newer.
     */
    public void showUpdateInfo(String latest, boolean manual) {
        boolean english = Translator.enabled;
        boolean required = PelteTraApi.updateRequired;
        boolean newer = false;
        String[] latestParts = latest.split("\\.");
        String[] currentParts = "1.1.3".split("\\.");
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            int difference = versionPart(latestParts, i) - versionPart(currentParts, i);
            if (difference != 0) {
                newer = difference > 0;
                break;
            }
        }
        if (!manual && !newer && !required) {
            return;
        }
        boolean offer = newer || required;
        String message = (english ? "Current version: " : "Текущая версия: ") + "1.1.3";
        if (newer) {
            message += (english ? "\nNew version: " : "\nНовая версия: ") + latest;
        }
        if (required) {
            message += english ? "\nUpdate the app to keep using it." : "\nЧтобы продолжить, обновите приложение.";
        } else if (!newer) {
            message += english ? "\nYou have the latest version." : "\nУ вас последняя версия.";
        }
        LocalizedDialogBuilder builder = new LocalizedDialogBuilder(this);
        builder.setLocalizedTitle(offer ? (english ? "Update available" : "Доступно обновление") : (english ? "No updates" : "Обновлений нет"));
        builder.setLocalizedMessage(message);
        if (offer) {
            builder.setLocalizedPositiveButton(english ? "Update" : "Обновить", null);
        }
        // A required update keeps its dialog open: it can't be closed and the button leaves it shown.
        if (!required) {
            builder.setLocalizedNegativeButton("Закрыть", null);
        }
        AlertDialog dialog = builder.setCancelable(!required).create();
        dialog.show();
        if (offer) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UpdateDialogClickListener(this, required, dialog));
        }
    }

    private static int versionPart(String[] parts, int index) {
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
