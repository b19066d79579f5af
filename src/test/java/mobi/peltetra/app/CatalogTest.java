package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Catalog jobs: first run, station lists, countries/cities, discover, genres, search, menu, English UI. */
public class CatalogTest extends AppTest {

    static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * Joins every shown text under root, one per line; used for dialogs and popups, which screen()
     * does not cover.
     */
    static String all(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : texts(root, new java.util.ArrayList<>())) {
            out.append(view.getText()).append('\n');
        }
        return out.toString();
    }

    /**
     * Unlike tap, it does not wait for the text and stops at the first clickable ancestor; if the
     * text is absent, find returns null and the loop throws a NullPointerException.
     */
    static void click(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first EditText under view, or null when there is none.
     */
    static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the latest popup the application has shown, which may be one opened earlier; callers
     * that open a second popup must wait until it differs from the first.
     */
    PopupWindow popup() {
        waitUntil(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    void waitFor(View root, String text) {
        waitUntil(() -> find(root, text) != null);
    }

    View content() {
        return activity.contentLayout;
    }

    @Test
    public void firstRunDialogSavesLanguageAndCountryAndOpensHome() {
        // No language is stored first, so the welcome dialog opens in Russian until English is
        // chosen.
        launch();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(all(root(welcome)), all(root(welcome)).contains("Продолжить"));
        click(root(welcome), "English");
        assertTrue(all(root(welcome)).contains("Continue"));
        click(root(welcome), "All countries");
        // "All countries" opens a second dialog; waiting until the latest dialog is a different
        // one ensures the country picker is searched, not the welcome dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != welcome);
        View picker = root(ShadowDialog.getLatestDialog());
        waitFor(picker, "Germany");
        field(picker).setText("pol");
        idle();
        assertFalse(all(picker).contains("Germany"));
        click(picker, "Poland");
        assertTrue(all(root(welcome)).contains("Poland"));
        click(root(welcome), "Continue");
        assertFalse(welcome.isShowing());
        assertEquals("en", prefs().getString("language", ""));
        assertEquals("poland", prefs().getString("country", ""));
        assertEquals("Poland", prefs().getString("country_name_en", ""));
        // The chosen country filters home: a Polish station is listed and Volna FM is not.
        waitForText("Popular radio stations");
        String shown = screen();
        assertTrue(shown, shown.contains("Radio Zet PL") && shown.contains("Catalog") && !shown.contains("Volna FM"));
    }

    @Test
    public void countryAndCityPagesWithChipsPickerAndOfflineCopy() {
        launch("ru");
        tap("Каталог");
        waitForText("Турция");
        tap("Украина");
        waitForText("Радиостанций: 13");
        assertEquals("Украина", activity.currentTitle);
        tap("Все города");
        View picker = popup().getContentView();
        waitFor(picker, "Киев");
        // The first page: "all cities" and 30 of the 32 cities.
        assertTrue(find(picker, "Все города") != null && find(picker, "Ковель") == null);
        field(picker).setText("Одес");
        // Moves the main looper clock on by 300 ms so that work the filter posts with a delay can
        // run before polling starts.
        wait(300);
        waitUntil(() -> find(picker, "Киев") == null && find(picker, "Одесса") != null);
        click(picker, "Одесса");
        waitForText("Радиостанций: 2");
        assertEquals("Одесса", activity.currentTitle);
        assertTrue(screen().contains("Море FM"));
        // The API is unreachable: the cached copy of this page comes back with the notice.
        PelteTraApi.updateRequired = true;
        try {
            tap("PelteTra");
            // Item 0 reloads the current page, which now comes from the saved copy.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            waitForText("сохранённая копия каталога");
            assertTrue(screen().contains("Море FM"));
            // Going back reloads the country page, which also comes from the cache, with its
            // 13-station count.
            activity.onBackPressed();
            waitForText("сохранённая копия");
            assertTrue(screen().contains("Радиостанций: 13"));
            // Latvia was never opened, so no cached copy exists and the error text is shown
            // instead.
            activity.loadStations(PelteTraApi.buildUrl(7, "id", "latvia"), "Латвия", true);
            waitForText("Не удалось загрузить эфир");
        } finally {
            // updateRequired is static; it is left true only for this block so later tests can
            // reach the API.
            PelteTraApi.updateRequired = false;
        }
    }

    /**
     * Counts texts with at least three parts joined by " · ", which is the station row's line: "a
     * · b · c" counts, but a two-part title like "Джаз · Польша" does not.
     */
    int rows() {
        int n = 0;
        for (TextView view : texts(content(), new java.util.ArrayList<>())) {
            n += view.getText().toString().matches(".+ · .+ · .+") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void genresFilterAndGenrePageCountryChip() {
        launch("ru");
        tap("Поиск");
        tap("Жанры");
        // Each genre row's text ends in "›", so 16 such endings means 16 genres; after filtering
        // with "джаз" only one is left.
        assertEquals(16, count(screen(), "›\n"));
        EditText filter = field(content());
        filter.setText("джаз");
        idle();
        assertEquals(1, count(screen(), "›\n"));
        filter.setText("ZZZ");
        idle();
        assertTrue(screen().contains("Жанр не найден"));
        filter.setText("");
        tap("Джаз");
        waitForText("Радиостанций: 2");
        assertTrue(screen().contains("Львовский джаз") && screen().contains("Польский джаз"));
        tap("Все страны");
        View countries = popup().getContentView();
        waitFor(countries, "Польша");
        click(countries, "Польша");
        waitForText("Радиостанций: 1");
        // A country picked on a genre page joins both names in the title.
        assertEquals("Джаз · Польша", activity.currentTitle);
    }

    @Test
    public void searchLiveTopFiveResultsPageFiltersAndShowMore() {
        launch("ru");
        tap("Поиск");
        EditText field = field(content());
        field.setText("Ра");
        wait(400);
        // Even with two letters typed, no station rows are shown 400 ms later.
        assertEquals(0, rows());
        field.setText("о");
        wait(600);
        assertFalse(find(content(), "Посмотреть все результаты").isEnabled());
        // Action code 3 is EditorInfo.IME_ACTION_SEARCH; with one letter it only sets the field
        // error.
        field.onEditorAction(3);
        assertEquals("Введите минимум 2 символа", String.valueOf(field.getError()));
        field.setText("Рок");
        wait(500);
        // A reply for a query that was edited meanwhile is dropped.
        field.setText("Ро");
        wait(500);
        waitForText("Найденные станции");
        // Only the results for "Ро" are shown, four rows.
        waitUntil(() -> rows() == 4);
        field.setText("FM");
        wait(500);
        // Five rows for "FM" is the live list's cap; the full count is seen only on the results
        // page.
        waitUntil(() -> rows() == 5);
        field.setText("ро");
        // The button uses the field's text at click time ("ро"), without waiting for the live
        // search.
        click(content(), "Посмотреть все результаты");
        waitForText("Радиостанций: 4");
        assertEquals("Результаты поиска", activity.currentTitle);
        tap("Все жанры");
        View genres = popup().getContentView();
        field(genres).setText("ро");
        idle();
        assertFalse(all(genres).contains("Джаз"));
        click(genres, "Рок");
        waitForText("Радиостанций: 2");
        assertTrue(screen().contains("Краков Рок") && activity.currentUrl.contains("genre=rock"));
        tap("Все страны");
        // popup() returns the genre popup until the country one opens, so this waits until it
        // changes.
        waitUntil(() -> popup().getContentView() != genres);
        View countries = popup().getContentView();
        waitFor(countries, "Польша");
        click(countries, "Польша");
        waitUntil(() -> screen().contains("Радиостанций: 1"));
        tab("Поиск");
        // Switching tabs and pressing back must restore the results page with both the genre and
        // the "Польша" filter still applied.
        activity.onBackPressed();
        waitUntil(() -> screen().contains("Радиостанций: 1"));
        assertTrue(exactly("Польша") != null);
        // No two-letter query reaches 21 stations in the seed: a one-letter one is opened by its URL.
        activity.loadStations(PelteTraApi.buildUrl(6, "q", "о"), "Результаты поиска", true);
        waitForText("Показать ещё    3");
        // The first page holds 20 stations; the button shows the 3 remaining, and once they are
        // appended the button is removed because there are no more pages.
        assertEquals(20, rows());
        tap("Показать ещё    3");
        waitUntil(() -> rows() == 23);
        assertNull(find(content(), "Показать ещё"));
    }

    @Test
    public void countriesAndCitiesListsFilter() {
        launch("ru");
        tap("Каталог");
        waitForText("Турция");
        tap("Все");
        waitForText("Латвия");
        EditText filter = field(content());
        filter.setText("гер");
        idle();
        assertFalse(screen().contains("Польша"));
        filter.setText("Latv");
        // A Latin name also matches, so the filter checks more than the Russian name.
        idle();
        assertTrue(screen().contains("Латвия"));
        filter.setText("xx");
        idle();
        assertTrue(screen().contains("Ничего не найдено"));
        filter.setText("гер");
        tap("Германия");
        waitForText("Радиостанций: 3");
        // With a catalog country, the Catalog tab's "Все" and the Search tab link its cities page, whose next page appends cities.
        controller.pause().stop().destroy();
        prefs().edit().putString("country", "ukraine").commit();
        launch();
        tab("Каталог");
        tap("Все");
        waitForText("Киев");
        // "Все" now opens the country's cities page, which shows no station count.
        assertFalse(screen().contains("Радиостанций"));
        tab("Поиск");
        tap("Города");
        tap("Показать ещё    2");
        waitForText("Мукачево");
        filter = field(content());
        // The filter also covers cities appended by "Show more", such as Харьков, and hides the
        // rest.
        filter.setText("харь");
        idle();
        assertFalse(screen().contains("Киев"));
        tap("Харьков");
        waitForText("Спорт Харьков");
    }

    @Test
    public void discoverShowsPreferredCountriesFirstAndFivePopular() {
        launch("ru");
        tap("Каталог");
        waitForText("Турция");
        // Discover shows exactly five popular station rows; Latvia is not among the listed
        // countries.
        waitUntil(() -> rows() == 5);
        String shown = screen();
        assertFalse(shown.contains("Латвия"));
        // The newline limits the first match to a text ending in "Украина"; each name must appear
        // after the one before it.
        String[] order = {"Украина\n", "Польша", "США", "Германия", "Франция", "Великобритания", "Литва", "Турция"};
        for (int i = 1; i < order.length; i++) {
            assertTrue(order[i], shown.indexOf(order[i - 1]) < shown.indexOf(order[i]));
        }
        tap("Рок");
        waitForText("Радиостанций: 2");
    }

    void menu(int item) {
        tap("PelteTra");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void headerMenuAndBack() {
        launch("ru");
        waitForText("Популярные радиостанции");
        tap("PelteTra");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getAdapter().getCount());
        assertEquals("Таймер сна", dialog.getListView().getAdapter().getItem(3).toString());
        dialog.dismiss();
        // Item 1 opens Catalog, 4 Settings, 0 reloads Settings in place, 2 opens track history and
        // 3 the sleep timer dialog. The back presses that follow show that item 0 and the dialog
        // add no back-stack entry.
        menu(1);
        assertEquals("Каталог", activity.currentTitle);
        menu(4);
        assertEquals("Настройки", activity.currentTitle);
        menu(0);
        assertEquals("Настройки", activity.currentTitle);
        menu(2);
        assertEquals("История треков", activity.currentTitle);
        menu(3);
        assertTrue(all(root(ShadowDialog.getLatestDialog())).contains("90 минут"));
        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        assertEquals("Настройки", activity.currentTitle);
        activity.onBackPressed();
        assertEquals("Каталог", activity.currentTitle);
        // The bottom tab of the current screen has the first color; on return to home, Home takes
        // it and Catalog gets the second.
        assertEquals(-16221190, exactly("Каталог").getCurrentTextColor());
        activity.onBackPressed();
        waitForText("Популярные радиостанции");
        assertTrue(activity.backStack.isEmpty());
        assertEquals(-16221190, exactly("Главная").getCurrentTextColor());
        assertEquals(-10193517, exactly("Каталог").getCurrentTextColor());
        // Back with an empty back stack finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Russian left on screen: city names (data, the first part of a station's place line) and typed text aside. */
    String russianLeft() {
        StringBuilder left = new StringBuilder();
        for (TextView view : texts(activity.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            // Drops the first " · " part, so a city name leading a station's place line is not
            // counted as Russian.
            String text = view.getText().toString().replaceFirst("^[^·]+ · ", "");
            // (?s) lets the pattern match across line breaks in texts that span several lines.
            if (!(view instanceof EditText) && text.matches("(?s).*[А-Яа-яЁё].*")) {
                left.append(text).append('\n');
            }
        }
        return left.toString();
    }

    @Test
    public void englishUiTranslatesEveryScreen() {
        launch("en");
        waitForText("Popular radio stations");
        assertEquals("", russianLeft());
        tap("Catalog");
        // Catalog sections load separately; waiting until no "Loading" text is left ensures every
        // section is on screen before the check.
        waitUntil(() -> !screen().contains("Loading"));
        assertEquals("", russianLeft());
        tap("Search");
        tap("Genres");
        assertEquals("", russianLeft());
        tap("Jazz");
        waitForText("Stations: 2");
        assertTrue(screen().contains("All countries") && screen().contains("Lviv Jazz"));
        assertEquals("", russianLeft());
        tap("Search");
        EditText field = field(content());
        field.setText("Ро");
        wait(500);
        waitForText("Found stations");
        assertEquals("", russianLeft());
        click(content(), "See all results");
        waitForText("Stations: 4");
        assertTrue(screen().contains("All genres"));
        assertEquals("", russianLeft());
        tap("PelteTra");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sleep timer", dialog.getListView().getAdapter().getItem(3).toString());
        dialog.dismiss();
        menu(4);
        assertTrue(screen().startsWith("Settings\n"));
        assertEquals("", russianLeft());
    }

    @Test
    public void translatorRules() {
        String home = "Главная";
        Translator.enabled = false;
        // When disabled, both translators return the very same String instance, checked with ==.
        assertTrue(home == Translator.translate(home) && home == UiStringTranslator.translateString(home));
        Translator.enabled = true;
        try {
            assertEquals("Home", Translator.translate(home));
            assertEquals("Stations: 13", Translator.translate("Радиостанций: 13"));
            assertEquals("Show more · 3", Translator.translate("Показать ещё · 3"));
            // Unknown Russian text comes back unchanged.
            assertEquals("Абв", Translator.translate("Абв"));
            assertEquals("No results for “джаз”", UiStringTranslator.translateString("По запросу «джаз» ничего не найдено"));
            assertEquals("Show more · 3 remaining", UiStringTranslator.translateString("Показать ещё · 3 осталось"));
            // In a place line the first part (the city) is kept while the country and genre are
            // translated; a line of two cities is left as it is.
            assertEquals("Винница · Ukraine · Pop", UiStringTranslator.translateString("Винница · Украина · Поп-музыка"));
            assertEquals("Винница · Житомир", UiStringTranslator.translateString("Винница · Житомир"));
            assertEquals("↑ Track history", UiStringTranslator.translateString("↑ История треков"));
            assertEquals("Music history · 4", UiStringTranslator.translateString("История музыки · 4"));
            assertEquals("Popular genres", UiStringTranslator.translateString("Популярные жанры"));
            SpannableString styled = new SpannableString(home);
            // A styled string is returned as the same object; null gives null.
            assertTrue(styled == UiStringTranslator.translate(styled));
            assertNull(UiStringTranslator.translate(null));
        } finally {
            Translator.enabled = false;
        }
    }

    @Test
    public void cleaningAndFlagRules() throws Exception {
        assertEquals("", StationUtils.cleanText(null));
        for (String empty : new String[]{" Null ", "  "}) {
            assertEquals(empty, "", StationUtils.cleanText(empty));
        }
        // Each of \r and \n becomes a space and the ends are trimmed, leaving two spaces between a
        // and b; text longer than 300 characters is cut to 300.
        assertEquals("a  b", StationUtils.cleanText(" a\r\nb "));
        assertEquals(300, StationUtils.cleanText(new String(new char[400]).replace('\0', 'x')).length());
        JSONObject station = new JSONObject().put("name", "null").put("name_en", "{\"x\":1}").put("alt", 5).put("last", " Волна ");
        // "null", a JSON object text and the number 5 are all passed over; the first usable value
        // comes back trimmed.
        assertEquals("Волна", StationUtils.optFirstText(station, "name", "name_en", "alt", "last"));
        assertEquals("", StationUtils.optFirstText(station, "none"));
        String origin = PelteTraApi.BASE.replace("/api.php", "");
        assertEquals(origin + "/flags/ua.png", CountryFlags.flagUrl(new JSONObject().put("flag", "/flags/ua.png")));
        assertEquals("https://cdn.example/f.png", CountryFlags.flagUrl(new JSONObject().put("flag", "//cdn.example/f.png")));
        // An unusable flag value falls back to the ISO code in lower case; a three-letter code
        // with a known name still gives the two-letter file, and an unknown name or a null object
        // gives "".
        assertEquals(CountryFlags.FLAGS + "de.png", CountryFlags.flagUrl(new JSONObject().put("flag", "null").put("iso2", "DE")));
        assertEquals(CountryFlags.FLAGS + "ua.png", CountryFlags.flagUrl(new JSONObject().put("iso2", "UKR").put("name", "Україна")));
        assertEquals("", CountryFlags.flagUrl(new JSONObject().put("name", "Атлантида")));
        assertEquals("", CountryFlags.flagUrl(null));
        // Hyphens and apostrophes are dropped and the text is lower-cased; ё and е compare equal.
        assertEquals("котдивуар", CountryFlags.normalizeName("Кот-д'Ивуар"));
        assertEquals(CountryFlags.normalizeName("Ёлка"), CountryFlags.normalizeName("елка"));
    }

    @Test
    public void staleRepliesAreDropped() {
        launch("ru");
        waitForText("Новинки каталога");
        String shown = screen();
        // A handler from an older generation changes nothing, while one from the current
        // generation shows its error.
        new CatalogResponseHandler(activity.generation - 1, activity.currentUrl, "Главная", activity).onResult(null, "old");
        assertEquals(shown, screen());
        new CatalogResponseHandler(activity.generation, activity.currentUrl, "Главная", activity).onResult(null, "now");
        assertTrue(screen().contains("Не удалось загрузить эфир"));
        LinearLayout list = new LinearLayout(activity);
        SearchInputWatcher watcher = new SearchInputWatcher(activity, new boolean[]{true}, new Runnable[1], new int[]{2}, list, null, activity.generation);
        // The search reply numbered 1 and the one with an old generation add nothing; only the
        // reply numbered 2 (matching the {2} given to the watcher) with the current generation
        // adds its error row.
        new StationSearchCallback(watcher, activity.generation, watcher.counter, 1, list, "x").onResult(null, "old");
        new StationSearchCallback(watcher, activity.generation - 1, watcher.counter, 2, list, "x").onResult(null, "old");
        assertEquals(0, list.getChildCount());
        new StationSearchCallback(watcher, activity.generation, watcher.counter, 2, list, "x").onResult(null, "now");
        assertEquals(1, list.getChildCount());
        activity.showDiscover();
        LinearLayout tiles = new LinearLayout(activity);
        // A discover section reply from an old generation leaves its tile container empty.
        new DiscoverSectionCallback(activity, activity.generation - 1, tiles, 1).onResult(null, "old");
        assertEquals(0, tiles.getChildCount());
    }

    /**
     * The limit -1 keeps trailing empty parts, so parts minus one is the number of matches:
     * "a›\nb›\n" splits into 3 parts, giving 2.
     */
    static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }
}
