/*
 * Builds and runs the app's one screen entirely in code. onCreate loads the "radio" preferences
 * into the static API state, builds the chrome, shows the splash, connects the media controller,
 * posts two periodic tasks and then opens either the welcome dialog or the home page. Each screen
 * (catalog page, discover, genres, search, station page, player, favourites, settings) starts
 * through openScreen or loadStations. These empty contentLayout, raise generation so replies to an
 * earlier screen's requests can be told apart, and may push the previous screen onto backStack.
 * Network replies arrive on the main thread through callback classes, which call the public
 * builders below. Playback state is shared with RadioService's static fields and the media
 * controller, and updatePlayerUi keeps the player bar and the player card in step with it.
 */
package mobi.peltetra.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.PrefsStore;

/**
 * The app's one screen. Every screen is built in code into contentLayout, the column inside the
 * main ScrollView; the helper classes of this package call back into the members below.
 */
public class MainActivity extends Activity {

    // ---- Start-up, navigation, catalog pages, pickers, discover, genres, search, views ----
    // Player bar views built by buildUi for updatePlayerUi: playerBar (the whole bar, tap:
    // openPlayer), barLogo (station logo), barTitle (station name), barSubtitle (status line),
    // barPlay (play/pause button, tap: MainClickListener 2 = playOrRestore).
    // Screen start convention for every section: openScreen(section, title, tab) (see below).

    /** Screen/request generation: callbacks drop answers whose saved value differs. */
    public int generation;
    /** Id of the screen shown: "discover", "genres", "search", "search_results", "catalog" ... */
    public String currentSection = "";
    /**
     * The API URL of the catalog page on screen. appendNextPage builds next-page URLs from it,
     * showSearchResults and navigateBack reload it, and backStack entries save it.
     */
    public String currentUrl = "";
    /**
     * Kept in step with the title view by updateTitle, saved in backStack entries and reused as
     * the title when listen reloads a station page.
     */
    public String currentTitle = "";
    /** Screens to return to with Back: {section, url, title}. */
    public ArrayList<String[]> backStack = new ArrayList<>();
    /** True while the current section is re-rendered in place (refresh, Back): nothing is pushed. */
    public boolean renderingInPlace;
    /**
     * The column every screen is built into. openScreen and loadStations empty it first, so
     * anything added before that call is lost.
     */
    public LinearLayout contentLayout;
    /**
     * Scrolled back to the top whenever a new screen starts. MainScrollListener gets its scroll
     * events.
     */
    public ScrollView scrollView;
    /** The root layout; WindowInsetsPaddingListener pads it by the system bars. */
    public LinearLayout headerLayout;
    /**
     * A handler on the main looper that onCreate posts the periodic tasks to. onDestroy removes
     * everything still queued on it.
     */
    public Handler mainHandler;
    /** Cache of the countries list for the country pickers. */
    public JSONArray countryList;
    /** Search filters: country key and name, city key and name, genre key. */
    public String countryFilter = "";
    public String countryName = "";
    /**
     * The filter keys (countryFilter, cityFilter, genreFilter) go into searchUrl. The names are
     * only used for chip labels. openSearch resets all five to empty.
     */
    public String cityFilter = "";
    public String cityName = "";
    public String genreFilter = "";
    /** The countries or cities page's items, filter field and list (PageLoader appends cities). */
    public JSONArray placeItems;
    /**
     * Together with placeItems and placeList, this lets more rows be added to the cities page
     * after it is drawn, without rebuilding the filter field.
     */
    public EditText placeField;
    public LinearLayout placeList;
    /**
     * Built once in buildUi. Its click listener opens the player screen, and updatePlayerUi
     * rewrites its texts, logo and button.
     */
    public LinearLayout playerBar;
    public ImageView barLogo;
    public ImageView barPlay;
    public CleanTextView barTitle;
    public CleanTextView barSubtitle;
    /**
     * Private because only updateTitle writes it, so currentTitle and the shown title cannot drift
     * apart.
     */
    private CleanTextView titleView;
    /**
     * Index i is the tab in buildUi's order (0 home, 1 catalog, 2 search, 3 my, 4 player).
     * selectTab recolours by that index, and openScreen callers pass the same numbers.
     */
    private final CleanTextView[] tabLabels = new CleanTextView[5];
    private final IconDrawable[] tabIcons = new IconDrawable[5];

    /**
     * genreNamesRu, genreIds and genreColors are parallel arrays: index i of each describes the
     * same genre. All three must keep 16 entries in the same order. showDiscover shows the first
     * eight as tiles.
     */
    public static final String[] genreNamesRu = {"Поп-музыка", "Рок", "Электронная", "Ретро", "Релакс", "Шансон",
            "Новости", "Спорт", "Джаз", "Классика", "Разговорное радио", "Детская", "Хип-хоп/R&B", "Фолк/Этно",
            "Танцевальная музыка", "Юмор"};
    /**
     * The genre keys used as the genre filter and in catalog URLs. refreshFilters finds a chip
     * label with indexOf, where -1 means no genre is chosen.
     */
    private static final String[] genreIds = {"pop", "rock", "electronic", "retro", "relax", "chanson", "news",
            "sport", "jazz", "classical", "talk", "kids", "hiphop", "folk", "dance", "humor"};
    /**
     * Tile background colours, used by showDiscover and handed to FilterListRunnable for the genre
     * list.
     */
    private static final int[] genreColors = {0xFFE84393, 0xFFD63031, 0xFF6C5CE7, 0xFFE17055, 0xFF00B894,
            0xFF8E5A3C, 0xFF0984E3, 0xFF00A86B, 0xFFB8860B, 0xFF5F27CD, 0xFF2D3436, 0xFFFF9F1A, 0xFF222F3E,
            0xFF10AC84, 0xFFEE5253, 0xFFF368E0};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setting of the app lives in this one "radio" preferences file. resolveCountry,
        // showSettings and selectCountry open it under the same name.
        SharedPreferences prefs = getSharedPreferences("radio", MODE_PRIVATE);
        // Read before buildUi so the chrome is built in the stored language. A missing or other
        // value means Russian.
        Translator.enabled = "en".equals(prefs.getString("language", ""));
        // An empty country means the catalog spans every country. trim keeps a stored blank from
        // counting as a country.
        PelteTraApi.country = prefs.getString("country", "").trim();
        String installId = prefs.getString("install_id", "");
        // Made once: 32 random bytes as 64 lowercase hex characters, kept in the prefs.
        if (!installId.matches("[a-f0-9]{64}")) {
            byte[] bytes = new byte[32];
            new java.security.SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Formatting a Byte with %02x treats it as an unsigned 8-bit value, so even
                // negative bytes give exactly two digits. The 32 bytes therefore make 64
                // characters that pass the check above next time.
                hex.append(String.format("%02x", b));
            }
            installId = hex.toString();
            prefs.edit().putString("install_id", installId).apply();
        }
        PelteTraApi.installId = installId;
        // API replies are cached in an "api" folder under the cache directory. The mkdirs result
        // is ignored, because an existing folder is fine.
        java.io.File cache = new java.io.File(getCacheDir(), "api");
        cache.mkdirs();
        PelteTraApi.cacheDir = cache;
        prefsStore = new PrefsStore(prefs);
        // Created before the periodic tasks below are posted. It must use the main looper because
        // their work touches views.
        mainHandler = new Handler(Looper.getMainLooper());
        // The order matters. showSplash reads headerLayout's parent frame, which buildUi creates,
        // and updatePlayerUi needs the bar views before anything plays.
        buildUi();
        showSplash();
        initialize();
        // Two PeriodicTask modes run side by side. Mode 0 is the one that starts the update check,
        // which runs off the main thread and whose result clears updateCheckRunning.
        mainHandler.post(new PeriodicTask(this, 1));
        mainHandler.post(new PeriodicTask(this, 0));
        // A first start without a stored language opens the welcome dialog (SettingsClickListener
        // 27) instead of the home page. Later starts load the home catalog page (offset 0) without
        // pushing anything onto Back.
        if (!prefs.contains("language")) {
            new SettingsClickListener(this, 27).run();
        } else {
            loadStations(PelteTraApi.buildUrl(0), "Главная", false);
        }
    }

    /** Builds the screen chrome: header, content scroller, player bar and tabs, in the current language. */
    public void buildUi() {
        // The root column is stored in headerLayout. WindowInsetsPaddingListener pads it so the
        // header and tabs stay clear of the system bars.
        LinearLayout root = makeColumn();
        root.setBackgroundColor(-657670);
        headerLayout = root;
        root.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(this));
        LinearLayout header = createRow();
        header.setPadding(dp(6), dp(6), dp(6), dp(6));
        header.setBackgroundColor(-1);
        // The header's back icon runs MenuActionRunnable 5, the same navigation that the title
        // row's arrow stands for.
        header.addView(iconButton("back", -15721160, new MenuActionRunnable(this, 5)), new LinearLayout.LayoutParams(dp(44), dp(44)));
        // Built from currentTitle so a rebuild keeps showing the title of the screen that was
        // open.
        titleView = makeLabel(currentTitle, 18, -15721160, true);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        header.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        CleanTextView menu = makeLabel("PelteTra", 15, -16221190, true);
        menu.setPadding(dp(10), dp(10), dp(4), dp(10));
        menu.setCompoundDrawablesWithIntrinsicBounds(null, null, new IconDrawable(-16221190, dp(22), "more"), null);
        // Tapping the name with the "more" icon opens the menu through MenuActionRunnable 6.
        menu.setOnClickListener(new RunnableClickListener(new MenuActionRunnable(this, 6), 0));
        header.addView(menu);
        root.addView(header);
        scrollView = new ScrollView(this);
        // fillViewport stretches the content to the visible height, so a short screen such as a
        // message card still fills the space between header and player bar.
        scrollView.setFillViewport(true);
        contentLayout = makeColumn();
        contentLayout.setPadding(dp(14), dp(12), dp(14), dp(20));
        scrollView.addView(contentLayout);
        scrollView.setOnScrollChangeListener(new MainScrollListener(this));
        // A zero height with weight 1 makes the scroller take whatever height the header, player
        // bar and tabs leave.
        root.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1));
        playerBar = createRow();
        playerBar.setPadding(dp(10), dp(7), dp(10), dp(7));
        playerBar.setBackground(gradient(-15721160, -15193530, 0));
        // Click codes of the bar: 0 on the whole bar, 1 on the logo, 2 on the play button. The
        // class comment above says what each opens.
        playerBar.setOnClickListener(new MainClickListener(this, 0));
        barLogo = new ImageView(this);
        barLogo.setBackground(createRoundedBackground(-1, 10));
        barLogo.setClipToOutline(true);
        barLogo.setOnClickListener(new MainClickListener(this, 1));
        playerBar.addView(barLogo, new LinearLayout.LayoutParams(dp(42), dp(42)));
        LinearLayout texts = makeColumn();
        texts.setPadding(dp(10), 0, dp(8), 0);
        // Placeholder texts shown until a station is selected. updatePlayerUi overwrites them on
        // every call.
        barTitle = makeLabel("Выберите эфир", 14, -1, true);
        barSubtitle = makeLabel("Выберите радиостанцию", 12, -3355444, false);
        for (CleanTextView text : new CleanTextView[]{barTitle, barSubtitle}) {
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(text);
        }
        playerBar.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        barPlay = new ImageView(this);
        barPlay.setPadding(dp(9), dp(9), dp(9), dp(9));
        barPlay.setBackground(createRoundedBackground(-16221190, 21));
        barPlay.setOnClickListener(new MainClickListener(this, 2));
        playerBar.addView(barPlay, new LinearLayout.LayoutParams(dp(42), dp(42)));
        root.addView(playerBar);
        LinearLayout tabs = createRow();
        tabs.setBackgroundColor(-1);
        // The order of names and icons fixes the tab indexes that selectTab, TabClickListener and
        // openScreen's tab argument use.
        String[] names = {"Главная", "Каталог", "Поиск", "Моё", "Эфир"};
        String[] icons = {"home", "grid", "search", "heart", "radio"};
        for (int i = 0; i < 5; i++) {
            LinearLayout tab = makeColumn();
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(7), 0, dp(6));
            ImageView icon = new ImageView(this);
            // The drawable is kept in tabIcons so selectTab can recolour its paint later without
            // making new drawables.
            icon.setImageDrawable(tabIcons[i] = new IconDrawable(-10193517, dp(22), icons[i]));
            tab.addView(icon, new LinearLayout.LayoutParams(dp(22), dp(22)));
            tabLabels[i] = makeLabel(names[i], 11, -10193517, false);
            tabLabels[i].setGravity(Gravity.CENTER);
            tab.addView(tabLabels[i]);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(tabs);
        // The root is wrapped in a FrameLayout so showSplash can lay its overlay over the whole
        // screen in the same frame.
        FrameLayout frame = new FrameLayout(this);
        frame.addView(root);
        setContentView(frame);
        // Every build starts with the home tab highlighted. Screens opened later pick their own
        // tab through openScreen.
        selectTab(0);
    }

    /** Start-up overlay: logo and a progress bar filling for 0.9 s, then faded out and removed. */
    private void showSplash() {
        // Depends on buildUi having run: the frame is headerLayout's parent and is also the
        // content view.
        FrameLayout frame = (FrameLayout) headerLayout.getParent();
        LinearLayout splash = makeColumn();
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(-1);
        // Clickable so taps during the splash are consumed by the overlay and do not reach the
        // screen beneath.
        splash.setClickable(true);
        ImageView logo = new ImageView(this);
        logo.setImageResource(2130968668);
        splash.addView(logo, new LinearLayout.LayoutParams(dp(96), dp(96)));
        CleanTextView name = makeLabel("PelteTra", 26, -15721160, true);
        name.setGravity(Gravity.CENTER);
        splash.addView(name);
        CleanTextView text = makeLabel("Загружаем радиостанции PelteTra…", 13, -10193517, false);
        text.setGravity(Gravity.CENTER);
        splash.addView(text);
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(180), dp(8));
        params.topMargin = dp(18);
        splash.addView(bar, params);
        FrameLayout holder = new FrameLayout(this);
        holder.addView(splash, new FrameLayout.LayoutParams(-1, -1));
        // Added after the root, so the holder draws above it until FadeOutListener removes it.
        frame.addView(holder, new FrameLayout.LayoutParams(-1, -1));
        // The animator counts 0 to 100 over 900 ms. ProgressUpdateListener copies each value into
        // the bar, and FadeOutListener gets the holder and frame to fade the overlay out and
        // remove it when the count ends.
        android.animation.ValueAnimator progress = android.animation.ValueAnimator.ofInt(0, 100);
        progress.setDuration(900);
        progress.addUpdateListener(new ProgressUpdateListener(bar));
        progress.addListener(new FadeOutListener(this, holder, frame));
        progress.start();
    }

    /** Opens an API page; push saves the current screen for Back. */
    public void loadStations(String url, String title, boolean push) {
        // Nothing is pushed when no section is shown yet, as on the first load from onCreate, so
        // Back cannot return to an empty screen.
        if (push && !currentSection.isEmpty()) {
            backStack.add(new String[]{currentSection, currentUrl, currentTitle});
        }
        // Every API page is the "catalog" section, including a search results page until
        // showSearchScreen renames it.
        currentSection = "catalog";
        inPlayer = false;
        currentUrl = url;
        // The new generation is passed to CatalogResponseHandler, so a reply to an older page's
        // request carries an older number than the current one.
        generation++;
        updateTitle(title);
        // Home is a catalog page: however it is opened (its tab, Back, "На главную"), its tab is chosen.
        if (url.equals(PelteTraApi.buildUrl(0))) {
            selectTab(0);
        }
        contentLayout.removeAllViews();
        // A loading placeholder that the response handler replaces once the page arrives.
        addToContent(makeLabel("Загружаем радиостанции…", 14, -10193517, false));
        scrollView.scrollTo(0, 0);
        loadJson(url, new CatalogResponseHandler(generation, url, title, this));
    }

    /**
     * Starts a section screen: saves the current one for Back (unless re-rendering it in place),
     * then a new generation, empty content at the top, the title and, for tab >= 0, the tab.
     */
    private void openScreen(String section, String title, int tab) {
        // A screen is pushed only when this is not an in-place redraw, something is already shown,
        // and the new section differs. Reopening the same section, for example tapping its tab
        // again, therefore stacks no duplicate Back entry.
        if (!renderingInPlace && !currentSection.isEmpty() && !section.equals(currentSection)) {
            backStack.add(new String[]{currentSection, currentUrl, currentTitle});
        }
        currentSection = section;
        // Cleared for every section. openPlayer sets it again right after this call returns.
        inPlayer = false;
        generation++;
        contentLayout.removeAllViews();
        scrollView.scrollTo(0, 0);
        updateTitle(title);
        if (tab >= 0) {
            selectTab(tab);
        }
    }

    /** Restores the previous screen through the menu's "refresh this screen" action; home when there is none. */
    public void navigateBack() {
        // With empty history, Back falls back to the home page. It is loaded without a push, so
        // history stays empty.
        if (backStack.isEmpty()) {
            loadStations(PelteTraApi.buildUrl(0), "Главная", false);
            return;
        }
        // The fields are restored before the refresh runs, so it redraws the popped screen and not
        // the one being left.
        String[] screen = backStack.remove(backStack.size() - 1);
        currentSection = screen[0];
        currentUrl = screen[1];
        currentTitle = screen[2];
        new DialogClickListener2(this, 0).onClick(null, 0);
    }

    @Override
    public void onBackPressed() {
        // With no history the system Back runs as usual. Otherwise the app navigates inside its
        // own history.
        if (backStack.isEmpty()) {
            super.onBackPressed();
        } else {
            navigateBack();
        }
    }

    public void selectTab(int index) {
        // An index outside 0 to 4, such as the -1 some screens pass, leaves every tab in the
        // inactive colour.
        for (int i = 0; i < 5; i++) {
            int color = i == index ? -16221190 : -10193517;
            tabIcons[i].paint.setColor(color);
            // Needed because changing the paint colour alone does not make the drawable redraw.
            tabIcons[i].invalidateSelf();
            tabLabels[i].setTextColor(color);
        }
    }

    public void updateTitle(String title) {
        currentTitle = title;
        titleView.setText(title);
    }

    public void showLoadError(String error, Runnable retry) {
        // A retry card first, then the raw error text below it in small print.
        showMessageCard("radio", "Не удалось загрузить эфир", "Проверьте интернет и повторите запрос.", "Повторить", retry);
        CleanTextView detail = makeLabel(error, 11, -10193517, false);
        detail.setGravity(Gravity.CENTER);
        detail.setPadding(0, dp(10), 0, 0);
        addToContent(detail);
    }

    public void showMessageCard(String icon, String title, String text, String buttonText, Runnable action) {
        LinearLayout card = makeColumn();
        card.setGravity(Gravity.CENTER);
        card.setPadding(dp(20), dp(24), dp(20), dp(20));
        card.setBackground(createCardBackground(-1, 18, -1511432));
        ImageView image = new ImageView(this);
        image.setImageDrawable(new IconDrawable(-16221190, dp(36), icon));
        card.addView(image, new LinearLayout.LayoutParams(dp(36), dp(36)));
        CleanTextView titleLabel = makeLabel(title, 18, -15721160, true);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setPadding(0, dp(12), 0, dp(6));
        card.addView(titleLabel);
        CleanTextView textLabel = makeLabel(text, 13, -10193517, false);
        textLabel.setGravity(Gravity.CENTER);
        card.addView(textLabel);
        // The action button spans the card's full width at a fixed 48 dp height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(48));
        params.topMargin = dp(16);
        card.addView(makeButton(buttonText, action), params);
        addToContent(card);
    }

    /** Section header; the action link is shown only when actionText is not empty. */
    public void addHeader(String title, String actionText, Runnable action) {
        LinearLayout row = createRow();
        row.setPadding(dp(2), dp(18), dp(2), dp(8));
        row.addView(makeLabel(title, 18, -15721160, true), new LinearLayout.LayoutParams(0, -2, 1));
        // Callers that pass a null action also pass an empty actionText, so no link is ever made
        // for a null action.
        if (!actionText.isEmpty()) {
            CleanTextView link = makeLabel(actionText, 14, -16221190, true);
            link.setPadding(dp(10), dp(4), 0, dp(4));
            link.setOnClickListener(new RunnableClickListener(action, 0));
            row.addView(link);
        }
        addToContent(row);
    }

    public void addToContent(View view) {
        contentLayout.addView(view);
    }

    public void addSpacer(int heightDp) {
        contentLayout.addView(new View(this), new LinearLayout.LayoutParams(-1, dp(heightDp)));
    }

    /** Station cards: logo, name and place/genre; tap opens the station, long press toggles the favourite. */
    public void addStationRows(JSONArray stations, LinearLayout into) {
        // A null array draws nothing, and entries that are not JSON objects are skipped, so a list
        // of bad entries gives no rows.
        for (int i = 0; stations != null && i < stations.length(); i++) {
            JSONObject station = stations.optJSONObject(i);
            if (station == null) {
                continue;
            }
            LinearLayout row = createRow();
            row.setPadding(dp(10), dp(8), dp(8), dp(8));
            row.setBackground(createCardBackground(-1, 14, -1511432));
            row.addView(stationLogo(station, 12), new LinearLayout.LayoutParams(dp(48), dp(48)));
            LinearLayout texts = makeColumn();
            texts.setPadding(dp(12), 0, dp(6), 0);
            JSONArray genres = station.optJSONArray("genres");
            ArrayList<String> parts = new ArrayList<>();
            // The subtitle joins city, country and first genre in that order. Each uses en_name
            // when English is on and the object has one. For example, city "A" and country "B"
            // with no genre give "A · B". When all three are empty, "Интернет-радио" is shown.
            for (JSONObject part : new JSONObject[]{station.optJSONObject("city"), station.optJSONObject("country"), genres == null ? null : genres.optJSONObject(0)}) {
                String name = part == null ? "" : cleanText(part.optString(Translator.enabled && part.has("en_name") ? "en_name" : "name"));
                if (!name.isEmpty()) {
                    parts.add(name);
                }
            }
            // The title is name_en in English, falling back to name.
            CleanTextView name = makeLabel(StationUtils.optFirstText(station, Translator.enabled ? "name_en" : "name", "name"), 15, -15721160, true);
            CleanTextView place = makeLabel(parts.isEmpty() ? "Интернет-радио" : String.join(" · ", parts), 12, -10193517, false);
            for (CleanTextView text : new CleanTextView[]{name, place}) {
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                texts.addView(text);
            }
            row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
            // The round play button starts the station through StationActionTask 0, while a tap
            // elsewhere on the row opens it through StationClickListener 1.
            ImageView play = iconButton("play", -1, new StationActionTask(this, station, 0));
            play.setBackground(createRoundedBackground(-16221190, 19));
            row.addView(play, new LinearLayout.LayoutParams(dp(38), dp(38)));
            row.setOnClickListener(new StationClickListener(this, station, 1));
            row.setOnLongClickListener(new StationLongClickListener(this, station));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.bottomMargin = dp(8);
            into.addView(row, params);
        }
    }

    /** A station's logo, cropped into a rounded box, over the placeholder until it has loaded. */
    private ImageView stationLogo(JSONObject station, int radiusDp) {
        ImageView logo = new ImageView(this);
        // The background shows until the image arrives. Because of clipToOutline, the same rounded
        // shape also crops the loaded logo.
        logo.setBackground(createRoundedBackground(-1576193, radiusDp));
        logo.setClipToOutline(true);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(logo, station.optString("logo"), true);
        return logo;
    }

    /** The row that holds two filter chips (see addSideBySide). */
    public LinearLayout makeFilterRow() {
        return createRow();
    }

    /** A filter chip: icon (the flag for a country), label and, when it can be tapped, an arrow. */
    public LinearLayout makeFilterChip(Runnable onClick, String label, String kind, JSONObject item) {
        LinearLayout chip = createRow();
        chip.setPadding(dp(12), 0, dp(10), 0);
        chip.setBackground(createCardBackground(-1, 13, -1511432));
        ImageView icon = new ImageView(this);
        // Only country chips try a flag. An empty flag URL falls back to the globe icon, a city
        // chip gets the pin and any other kind the note icon.
        String flag = "country".equals(kind) ? CountryFlags.flagUrl(item) : "";
        if (flag.isEmpty()) {
            icon.setImageDrawable(new IconDrawable(-16221190, dp(20), "country".equals(kind) ? "globe" : "city".equals(kind) ? "pin" : "music"));
        } else {
            ImageLoader.load(icon, flag, true);
        }
        chip.addView(icon, new LinearLayout.LayoutParams(dp(22), dp(22)));
        CleanTextView text = makeLabel(label, 13, -15721160, true);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setPadding(dp(8), 0, dp(4), 0);
        chip.addView(text, new LinearLayout.LayoutParams(0, -2, 1));
        // A null onClick makes a fixed chip with no arrow and no listener. refreshFilters uses
        // this for the country when a catalog country is set.
        if (onClick != null) {
            chip.addView(makeLabel("▾", 14, -16221190, true));
            chip.setOnClickListener(new RunnableClickListener(onClick, 0));
        }
        return chip;
    }

    /** Puts two chips side by side in row and, unless the row is placed already, appends it to the content. */
    public void addSideBySide(LinearLayout row, LinearLayout left, LinearLayout right) {
        // Both chips have width 0 and weight 1, so they split the row in equal halves with an 8 dp
        // gap.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, dp(47), 1);
        leftParams.rightMargin = dp(8);
        row.addView(left, leftParams);
        row.addView(right, new LinearLayout.LayoutParams(0, dp(47), 1));
        // refreshFilters adds the row to its own container first, so this append is skipped there.
        // A row that has no parent yet goes to the end of contentLayout.
        if (row.getParent() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.bottomMargin = dp(9);
            contentLayout.addView(row, params);
        }
    }

    /** Country picker: from the cached countries, else after CountriesCallback has loaded them. */
    public void loadCountryPicker(LinearLayout anchor, String selectedCountryKey, Consumer onPick) {
        // countryList caches the countries. Without it they are fetched from offset 4, and
        // CountriesCallback gets the current generation along with the picker's arguments.
        if (countryList != null) {
            showCountryPicker(anchor, selectedCountryKey, countryList, onPick);
        } else {
            loadJson(PelteTraApi.buildUrl(4), new CountriesCallback(this, generation, anchor, selectedCountryKey, onPick));
        }
    }

    public void showCountryPicker(LinearLayout anchor, String selectedCountryKey, JSONArray countries, Consumer onPick) {
        // The first item has an empty key and stands for all countries. It is marked when
        // selectedCountryKey is empty, because createPickerRow compares tr_name with the key.
        JSONArray items = new JSONArray().put(item("", Translator.enabled ? "All countries" : "Все страны"));
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.optJSONObject(i);
            try {
                // StationSearchTask matches name_en, the countries carry en_name.
                items.put(country == null ? null : country.put("name_en", country.optString("en_name")));
            } catch (JSONException ignored) {
            }
        }
        // The hint is in Russian here. createSearchField translates it when English is on.
        setupSearchPopup(anchor, "country", items, selectedCountryKey, "Поиск страны", onPick);
    }

    /**
     * City picker of a country: pages of 30 cities from offset 8, searched by the field 300 ms after
     * typing (CityTextWatcher, DelayedSearchTask 1) and continued near the end of the list.
     */
    public void loadCityPicker(LinearLayout anchor, String countryKey, String selectedCityKey, Consumer onPick) {
        EditText field = createSearchField("Поиск города");
        // One-element arrays serve as mutable holders: the lambda, the watcher and the scroll
        // listener all share them, since Java lambdas capture only effectively final locals.
        LinearLayout[] list = {makeColumn()};
        ScrollView[] scroll = {new ScrollView(this)};
        PopupWindow popup = showPopup(anchor, field, scroll[0], list[0]);
        // counter[0] is passed both as a value and as its array, so CityListCallback can compare
        // the count at request time with the current one.
        int[] counter = {0};
        int[] page = {0};
        int[] budget = {0};
        boolean[] loading = {false};
        boolean[] hasMore = {true};
        // The generation at the time the popup opened. Every page request of this popup carries
        // it.
        int requestId = generation;
        Runnable[] loadNext = new Runnable[1];
        // Each run asks for the next page. The loading flag allows one request at a time, and
        // hasMore stops paging after the last page.
        loadNext[0] = () -> {
            // LoadMoreScrollListener's row budget caps at 300; pages are limited by hasMore instead.
            budget[0] = 0;
            if (loading[0] || !hasMore[0]) {
                return;
            }
            loading[0] = true;
            String query = field.getText().toString().trim();
            // page[0] holds the last page loaded, with 0 before the first, so the first call asks
            // for page 1. The trimmed field text is sent as q, so a page continues the current
            // search.
            loadJson(PelteTraApi.buildUrl(8, "id", countryKey, "q", query, "page", String.valueOf(page[0] + 1)),
                    new CityListCallback(this, popup, requestId, counter[0], counter, loading, page[0] + 1, list, hasMore, query, selectedCityKey, onPick, page));
        };
        field.addTextChangedListener(new CityTextWatcher(this, counter, page, loading, hasMore, list, scroll, popup, requestId, loadNext));
        scroll[0].setOnScrollChangeListener(new LoadMoreScrollListener(this, scroll, list, budget, loadNext));
        // The first page loads right away with whatever the field holds, which is empty when the
        // popup opens.
        loadNext[0].run();
    }

    /** Searchable popup list at a chip: StationSearchTask shows up to 32 matches, 32 more near the end. */
    public void setupSearchPopup(LinearLayout anchor, String kind, JSONArray items, String selectedKey, String hint, Consumer onPick) {
        EditText[] field = {createSearchField(hint)};
        LinearLayout[] list = {makeColumn()};
        ScrollView[] scroll = {new ScrollView(this)};
        PopupWindow popup = showPopup(anchor, field[0], scroll[0], list[0]);
        // Rows shown start at 32. The render task, ScrollResetWatcher and LoadMoreScrollListener
        // all share this holder.
        int[] limit = {32};
        // Kept in an array so the watcher and scroll listener can rerun the same render task.
        Runnable[] render = {new StationSearchTask(this, popup, list, field, items, limit, kind, selectedKey, onPick)};
        field[0].addTextChangedListener(new ScrollResetWatcher(limit, render, scroll));
        scroll[0].setOnScrollChangeListener(new LoadMoreScrollListener(this, scroll, list, limit, render));
        render[0].run();
    }

    private PopupWindow showPopup(LinearLayout anchor, EditText field, ScrollView scroll, LinearLayout list) {
        LinearLayout layout = makeColumn();
        layout.setPadding(dp(10), dp(10), dp(10), dp(10));
        layout.addView(field, new LinearLayout.LayoutParams(-1, dp(46)));
        scroll.addView(list);
        // The list scrolls inside a fixed 300 dp area below the 46 dp field.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(300));
        params.topMargin = dp(8);
        layout.addView(scroll, params);
        // At least 270 dp wide, or as wide as the anchor. Focusable, so the field can take the
        // keyboard, and the background plus outside-touchable setting let a tap outside close the
        // popup.
        PopupWindow popup = new PopupWindow(layout, Math.max(anchor.getWidth(), dp(270)), -2, true);
        popup.setBackgroundDrawable(createCardBackground(-1, 14, -1511432));
        popup.setOutsideTouchable(true);
        popup.setElevation(dp(8));
        popup.showAsDropDown(anchor);
        return popup;
    }

    /** A popup row, marked when the item's tr_name is the selected key. */
    public View createPickerRow(Runnable onClick, String kind, String selectedKey, JSONObject item) {
        // Rows are matched by tr_name. The "all" row has an empty tr_name, so it is marked when
        // the selection is empty.
        boolean selected = item.optString("tr_name").equals(selectedKey);
        String enName = item.optString("en_name");
        LinearLayout row = createRow();
        row.setPadding(dp(10), dp(11), dp(10), dp(11));
        // The English name is used only when English is on and en_name is not blank. Otherwise
        // name is shown.
        row.addView(makeLabel(Translator.enabled && !enName.isEmpty() ? enName : item.optString("name"), 14, selected ? -16221190 : -15721160, selected), new LinearLayout.LayoutParams(0, -2, 1));
        if (selected) {
            row.addView(makeLabel("✓", 15, -16221190, true));
        }
        row.setOnClickListener(new RunnableClickListener(onClick, 0));
        return row;
    }

    /** Search-result filter chips: country and city side by side, the genre below; a pick reruns rerun. */
    public void refreshFilters(LinearLayout container, Runnable rerun) {
        container.removeAllViews();
        // resolveCountry puts a configured catalog country before the search filter. With neither
        // set, country is null and the chip reads "all countries".
        JSONObject country = resolveCountry(countryFilter.isEmpty() ? null : item(countryFilter, countryName));
        String countryKey = country == null ? "" : country.optString("tr_name");
        LinearLayout[] countryChip = new LinearLayout[1];
        LinearLayout[] cityChip = new LinearLayout[1];
        LinearLayout[] genreChip = new LinearLayout[1];
        // The country chip can be tapped only when no catalog country is set. Otherwise it is
        // fixed to that country.
        countryChip[0] = makeFilterChip(PelteTraApi.country.isEmpty() ? new CountrySelectTask(this, countryChip, countryKey, container, rerun) : null,
                country == null ? (Translator.enabled ? "All countries" : "Все страны") : country.optString("name"), "country", country);
        // The city picker works within countryKey, the effective country. With no country chosen,
        // that key is empty.
        cityChip[0] = makeFilterChip(new CountrySelectTask(this, countryKey, cityChip, container, rerun),
                cityName.isEmpty() ? (Translator.enabled ? "All cities" : "Все города") : cityName, "city", null);
        LinearLayout row = makeFilterRow();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = dp(9);
        container.addView(row, params);
        addSideBySide(row, countryChip[0], cityChip[0]);
        // indexOf returns -1 for an empty or unknown genre key, which shows the "all genres"
        // label.
        int genre = Arrays.asList(genreIds).indexOf(genreFilter);
        genreChip[0] = makeFilterChip(new MultiTaskRunnable2(this, genreItems(), genreChip, container, rerun),
                genre < 0 ? (Translator.enabled ? "All genres" : "Все жанры") : genreNamesRu[genre], "genre", null);
        container.addView(genreChip[0], new LinearLayout.LayoutParams(-1, dp(47)));
    }

    /** Opens a genre page: in a country (offset 3) or everywhere (offset 5), optionally in one city. */
    public void loadStationCatalog(String genreKey, String genreName, String countryKey, String cityKey) {
        // For example, genre "rock" with country key "x" and no city gives buildUrl(3, "id",
        // "rock", "country", "x"). Without a country it is offset 5 with only the id.
        ArrayList<String> params = new ArrayList<>(Arrays.asList("id", genreKey));
        if (!countryKey.isEmpty()) {
            params.addAll(Arrays.asList("country", countryKey));
        }
        if (!cityKey.isEmpty()) {
            params.addAll(Arrays.asList("city", cityKey));
        }
        loadStations(PelteTraApi.buildUrl(countryKey.isEmpty() ? 5 : 3, params.toArray(new String[0])), genreName, true);
    }

    /** The effective country: the configured catalog country (named from the prefs) or else the argument. */
    public JSONObject resolveCountry(JSONObject country) {
        if (PelteTraApi.country.isEmpty()) {
            return country;
        }
        SharedPreferences prefs = getSharedPreferences("radio", MODE_PRIVATE);
        // The Russian name falls back to the key itself. In English the name falls back to the
        // Russian one.
        String name = prefs.getString("country_name_ru", PelteTraApi.country);
        JSONObject resolved = item(PelteTraApi.country, Translator.enabled ? prefs.getString("country_name_en", name) : name);
        try {
            // flag and iso2 are copied only when the argument is the same country, so the chip can
            // still show its flag.
            if (country != null && PelteTraApi.country.equals(country.optString("tr_name"))) {
                resolved.put("flag", country.optString("flag")).put("iso2", country.optString("iso2"));
            }
        } catch (JSONException ignored) {
        }
        return resolved;
    }

    /** Adds the "Показать ещё · N" button after the list while the API reports more pages. */
    public void appendNextPage(JSONObject pagination, LinearLayout list, boolean append) {
        // No button when the reply has no pagination object or has_more is false.
        if (pagination == null || !pagination.optBoolean("has_more")) {
            return;
        }
        int page = pagination.optInt("page", 1);
        // For example, total 95 on page 2 with per_page 20 leaves 95 − 40 = 55. Math.max keeps the
        // count at 1 or more when total is missing or smaller.
        int left = pagination.optInt("total") - page * pagination.optInt("per_page", 20);
        ShowMoreButton button = new ShowMoreButton(this);
        button.setText("Показать ещё · " + Math.max(1, left));
        // The next page is the reply's page plus one, added as a query parameter to currentUrl.
        // For example, a reply for page 2 gives a button for page 3.
        String url = Uri.parse(currentUrl).buildUpon().appendQueryParameter("page", String.valueOf(page + 1)).build().toString();
        button.setOnClickListener(new ClickHandler(this, new PageLoader(this, generation, url, list, button), 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(6);
        ViewGroup parent = (ViewGroup) list.getParent();
        // The button goes right after the list in the list's parent, so the list must already have
        // a parent.
        parent.addView(button, parent.indexOfChild(list) + 1, params);
    }

    /** "Show more" tap: fetches the next page once; PageLoader appends it. */
    public void loadMore(PageLoader page) {
        // A second tap while the request runs does nothing.
        if (page.loading) {
            return;
        }
        page.loading = true;
        page.button.setText("Загрузка…");
        loadJson(page.url, page);
    }

    /** The countries or cities page: a filter field above the list (kept for the cities' next pages). */
    public void addFilteredList(JSONArray items, String hint, boolean countries) {
        EditText field = createSearchField(hint);
        // Kept in fields so PageLoader can add later pages of cities to the same list and filter.
        placeItems = items;
        placeField = field;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(48));
        params.bottomMargin = dp(10);
        contentLayout.addView(field, params);
        LinearLayout list = makeColumn();
        placeList = list;
        addToContent(list);
        field.addTextChangedListener(new SearchTextWatcher(this, items, list, countries));
        // The first render uses an empty query, which matches every item with a tr_name.
        showStations(items, "", list, countries);
    }

    /** Countries or cities matching query, A–Z; a row opens the country (offset 7) or city (offset 2) page. */
    public void showStations(JSONArray items, String query, LinearLayout into, boolean countries) {
        into.removeAllViews();
        // filterStations drops items without a tr_name and sorts the rest.
        for (JSONObject place : filterStations(items, query)) {
            String key = place.optString("tr_name");
            String enName = place.optString("en_name");
            // Only country rows switch to en_name. City rows use name, falling back to the key.
            String name = countries && Translator.enabled && !enName.isEmpty() ? enName : place.optString("name", key);
            LinearLayout row = createRow();
            row.setPadding(dp(12), dp(10), dp(12), dp(10));
            row.setBackground(createCardBackground(-1, 13, -1511432));
            ImageView icon = new ImageView(this);
            if (countries) {
                ImageLoader.load(icon, CountryFlags.flagUrl(place), true);
            } else {
                icon.setImageDrawable(new IconDrawable(-16221190, dp(20), "pin"));
            }
            row.addView(icon, new LinearLayout.LayoutParams(dp(28), dp(20)));
            CleanTextView label = makeLabel(name, 15, -15721160, true);
            label.setPadding(dp(12), 0, 0, 0);
            row.addView(label, new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(makeLabel("›", 22, -16221190, true));
            // Countries and cities share one row builder. Code 1 with command 0 opens a country,
            // code 2 with command 4 opens a city, and both get the key and the shown name.
            row.setOnClickListener(new DialogActionListener(countries ? 1 : 2, new ActivityCommandRunnable(countries ? 0 : 4, key, name, this)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.bottomMargin = dp(6);
            into.addView(row, params);
        }
        // Nothing matched, so a single "nothing found" label takes the list's place.
        if (into.getChildCount() == 0) {
            into.addView(makeLabel("Ничего не найдено", 14, -10193517, false));
        }
    }

    /** Discover: country tiles, eight genre tiles and up to 5 popular stations. */
    public void showDiscover() {
        openScreen("discover", "Каталог", 1);
        // With a catalog country, the country list would only hold that one country, so "All"
        // opens its cities instead.
        addHeader("Найти радио по стране", "Все", PelteTraApi.country.isEmpty() ? new MenuActionRunnable(this, 0) : citiesPage());
        LinearLayout countries = makeColumn();
        countries.addView(makeLabel("Загрузка…", 13, -10193517, false));
        addToContent(countries);
        // The countries section fills its own placeholder column. Each DiscoverSectionCallback
        // gets this screen's generation and a section code (0 countries, 1 popular).
        loadJson(PelteTraApi.buildUrl(4), new DiscoverSectionCallback(this, generation, countries, 0));
        addHeader("Популярные жанры", "Все", new MenuActionRunnable(this, 1));
        LinearLayout genres = null;
        // A new row starts at i = 0 and i = 4, giving two rows of four tiles. The first pass
        // always creates genres, so it is never null when used.
        for (int i = 0; i < 8; i++) {
            if (i % 4 == 0) {
                genres = createRow();
                addToContent(genres);
            }
            CleanTextView tile = makeLabel(genreNamesRu[i], 12, -1, true);
            tile.setGravity(Gravity.CENTER);
            tile.setMaxLines(2);
            tile.setBackground(createRoundedBackground(genreColors[i], 13));
            tile.setOnClickListener(new DialogActionListener(0, new StationTaskRunnable(this, genreIds, i, genreNamesRu)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(54), 1);
            params.setMargins(dp(3), dp(3), dp(3), dp(3));
            genres.addView(tile, params);
        }
        // Without a catalog country the action text is empty, so addHeader makes no "All" link.
        addHeader("Популярные радиостанции", PelteTraApi.country.isEmpty() ? "" : "Все", new MenuActionRunnable(this, 4));
        LinearLayout popular = makeColumn();
        popular.addView(makeLabel("Загрузка…", 13, -10193517, false));
        addToContent(popular);
        // Without a catalog country the popular block reuses the home page. With one it asks the
        // home offset for list=popular.
        loadJson(PelteTraApi.country.isEmpty() ? PelteTraApi.buildUrl(0) : PelteTraApi.buildUrl(0, "list", "popular"),
                new DiscoverSectionCallback(this, generation, popular, 1));
    }

    /** A card row with an icon, a title and an arrow that runs action. */
    private void addLink(String icon, String title, Runnable action) {
        LinearLayout row = createRow();
        row.setPadding(dp(14), dp(11), dp(14), dp(11));
        row.setBackground(createCardBackground(-1, 15, -1511432));
        ImageView image = new ImageView(this);
        image.setImageDrawable(new IconDrawable(-16221190, dp(22), icon));
        row.addView(image, new LinearLayout.LayoutParams(dp(24), dp(24)));
        CleanTextView label = makeLabel(title, 15, -15721160, true);
        label.setPadding(dp(13), 0, 0, 0);
        row.addView(label, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(makeLabel("›", 23, -16221190, true));
        row.setOnClickListener(new RunnableClickListener(action, 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = dp(8);
        contentLayout.addView(row, params);
    }

    /** The 16 genres with a filter field (FilterListRunnable's genre mode). */
    public void showGenres() {
        openScreen("genres", "Жанры", -1);
        EditText field = createSearchField("Поиск жанра");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(48));
        params.bottomMargin = dp(12);
        contentLayout.addView(field, params);
        LinearLayout list = makeColumn();
        addToContent(list);
        // Mode 1 of FilterListRunnable lists the genres from the three parallel arrays.
        // RunnableTextWatcher reruns it on every edit of the field.
        FilterListRunnable filter = new FilterListRunnable(this, list, field, genreNamesRu, genreIds, genreColors, 1);
        field.addTextChangedListener(new RunnableTextWatcher(filter));
        filter.run();
    }

    /** Search tab: live top-5 results while typing, the search button / IME action open the results page. */
    public void openSearch() {
        openScreen("search", "Поиск", 2);
        // The filters are cleared each time the tab opens, so a new search starts unfiltered.
        countryFilter = countryName = cityFilter = cityName = genreFilter = "";
        addToContent(makeLabel("ПОИСК PELTETRA", 11, -16221190, true));
        addToContent(makeLabel("Найди свою волну", 24, -15721160, true));
        addSpacer(12);
        EditText field = createSearchField("Поиск по названию радиостанции");
        contentLayout.addView(field, new LinearLayout.LayoutParams(-1, dp(48)));
        // The keyboard's search action runs TaskRunner 9, the same task the results page's field
        // uses.
        field.setOnEditorActionListener(new SearchActionListener(new app.dispatch.TaskRunner(this, field, 9)));
        LinearLayout results = makeColumn();
        addToContent(results);
        // Under the live top 5: opens the full results page (2+ characters, as the watcher enables it).
        ShowMoreButton button = makeButton("Посмотреть все результаты  →", new app.dispatch2.TaskRunner(this, field, results, 7));
        // Disabled and half transparent until SearchInputWatcher enables it.
        button.setEnabled(false);
        button.setAlpha(0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(46));
        params.topMargin = dp(8);
        contentLayout.addView(button, params);
        // The watcher gets this screen's generation and its own mutable holders for the state it
        // keeps between keystrokes.
        field.addTextChangedListener(new SearchInputWatcher(this, new boolean[]{true}, new Runnable[1], new int[1], results, button, generation));
        addHeader("Искать по категориям", "", null);
        addLink("music", "Жанры", new MenuActionRunnable(this, 2));
        // The second link depends on the catalog country: world countries without one, that
        // country's cities with one.
        if (PelteTraApi.country.isEmpty()) {
            addLink("globe", "Страны мира", new MenuActionRunnable(this, 3));
        } else {
            addLink("pin", "Города", citiesPage());
        }
    }

    /** With a catalog country the countries page is empty: the links to it open the country's cities. */
    private Runnable citiesPage() {
        // The lambda reads PelteTraApi.country when it runs, not when the link is made.
        return () -> loadStations(PelteTraApi.buildUrl(8, "id", PelteTraApi.country), "Города", true);
    }

    /** Head of the search results page (CatalogResponseHandler, filters already taken from the URL). */
    public void showSearchScreen(String query) {
        // Sets the section without openScreen. loadStations has already cleared the content, so no
        // Back entry is pushed and the results follow below this head.
        currentSection = "search_results";
        EditText field = createSearchField("Поиск радиостанций");
        field.setText(query);
        // The same search task serves the keyboard action and reruns after a filter pick.
        Runnable search = new app.dispatch.TaskRunner(this, field, 9);
        field.setOnEditorActionListener(new SearchActionListener(search));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(48));
        params.bottomMargin = dp(10);
        contentLayout.addView(field, params);
        LinearLayout filters = makeColumn();
        addToContent(filters);
        refreshFilters(filters, search);
    }

    /** Re-renders the search results page. */
    public void showSearchResults() {
        // A reload without a push, so Back still leads to the screen before the results.
        loadStations(currentUrl, currentTitle, false);
    }

    /** Offset-6 search URL for query with the current country, city and genre filters. */
    public String searchUrl(String query) {
        ArrayList<String> params = new ArrayList<>(Arrays.asList("q", query));
        // The country filter is sent only while no catalog country is set.
        if (PelteTraApi.country.isEmpty() && !countryFilter.isEmpty()) {
            params.addAll(Arrays.asList("country", countryFilter));
        }
        if (!cityFilter.isEmpty()) {
            params.addAll(Arrays.asList("city", cityFilter));
        }
        if (!genreFilter.isEmpty()) {
            params.addAll(Arrays.asList("genre", genreFilter));
        }
        // For example, query "jazz" with cityFilter "c" and no genre gives buildUrl(6, "q",
        // "jazz", "city", "c").
        return PelteTraApi.buildUrl(6, params.toArray(new String[0]));
    }

    /** Asynchronous JSON GET; the callback runs on the main thread. */
    public void loadJson(String url, JsonResultCallback callback) {
        PelteTraApi.fetchUrl(url, callback);
    }

    public int dp(float value) {
        // Density scales dp to pixels, rounded to the nearest pixel. For example, 14 dp at density
        // 2.75 is 38.5, which rounds to 39 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public CleanTextView makeLabel(String text, int sizeSp, int color, boolean bold) {
        CleanTextView label = new CleanTextView(this);
        label.setText(text);
        // setTextSize with a single argument uses sp, so labels follow the user's font scale.
        label.setTextSize(sizeSp);
        label.setTextColor(color);
        if (bold) {
            label.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return label;
    }

    public LinearLayout makeColumn() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    public LinearLayout createRow() {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    public GradientDrawable createCardBackground(int fill, int radiusDp, int strokeColor) {
        GradientDrawable drawable = createRoundedBackground(fill, radiusDp);
        // The stroke is at least 1 px, because dp(1) can round to 0 on very low-density screens.
        drawable.setStroke(Math.max(1, dp(1)), strokeColor);
        return drawable;
    }

    public GradientDrawable createRoundedBackground(int fill, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    public GradientDrawable gradient(int colorStart, int colorEnd, int radiusDp) {
        // The gradient runs left to right with no corner radius when radiusDp is 0, as for the
        // player bar.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorStart, colorEnd});
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    /** A button whose tap runs action; callers may restyle it or replace the listener. */
    public ShowMoreButton makeButton(String text, Runnable action) {
        ShowMoreButton button = new ShowMoreButton(this);
        button.setText(text);
        // allCaps is off so the button keeps the text's case as given.
        button.setAllCaps(false);
        button.setTextSize(14);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(-16221190);
        button.setBackground(createCardBackground(-854534, 13, -1511432));
        button.setOnClickListener(new RunnableClickListener(action, 0));
        return button;
    }

    private ImageView iconButton(String icon, int color, Runnable action) {
        ImageView button = new ImageView(this);
        button.setImageDrawable(new IconDrawable(color, dp(22), icon));
        button.setPadding(dp(10), dp(10), dp(10), dp(10));
        button.setOnClickListener(new RunnableClickListener(action, 0));
        return button;
    }

    /** Text with an inline icon (the language flags of the welcome dialog). */
    public SpannableString iconText(int drawableRes, String text) {
        // The two leading spaces matter: the image span replaces the first one and the second is
        // the gap before the text.
        SpannableString spannable = new SpannableString("  " + text);
        Drawable icon = getDrawable(drawableRes);
        icon.setBounds(0, 0, dp(22), dp(16));
        spannable.setSpan(new android.text.style.ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public EditText createSearchField(String hint) {
        EditText field = new EditText(this);
        field.setHint(UiStringTranslator.translateString(hint));
        field.setSingleLine(true);
        // 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard shows a search key that
        // SearchActionListener handles.
        field.setImeOptions(3);
        field.setTextSize(15);
        field.setTextColor(-15721160);
        field.setBackground(createCardBackground(-1, 13, -2758661));
        field.setPadding(dp(12), 0, dp(12), 0);
        field.setCompoundDrawablesWithIntrinsicBounds(new IconDrawable(-10193517, dp(20), "search"), null, null, null);
        field.setCompoundDrawablePadding(dp(8));
        return field;
    }

    public void showToast(String message) {
        // Toast texts are written in Russian and translated here when English is on.
        Toast.makeText(this, UiStringTranslator.translateString(message), Toast.LENGTH_SHORT).show();
    }

    public boolean isAlive() {
        // Callbacks check this before touching views, since a reply can arrive after the activity
        // has finished.
        return !isFinishing() && !isDestroyed();
    }

    /** Runs on every scroll of the content; rows are drawn fully at once, so nothing is left to reveal. */
    public void revealVisibleItems() {
    }

    public static String cleanText(String text) {
        return StationUtils.cleanText(text);
    }

    public static String cleanValue(String text) {
        return cleanText(text);
    }

    /** The objects with a tr_name whose name, en_name or tr_name contains query, sorted by name. */
    public static ArrayList<JSONObject> filterStations(JSONArray items, String query) {
        // The query is trimmed and lower-cased. An empty query is contained in every string, so it
        // keeps every item with a tr_name.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        ArrayList<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && !item.optString("tr_name").isEmpty()
                    && (item.optString("name") + "\n" + item.optString("en_name") + "\n" + item.optString("tr_name")).toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(item);
            }
        }
        // The collator uses a Russian locale, so Cyrillic names sort alphabetically rather than by
        // character code.
        found.sort(new IndexedComparator(0, java.text.Collator.getInstance(new Locale("ru"))));
        return found;
    }

    /** True unless a catalog country is set and the station names another one. */
    public static boolean matchesCountry(JSONObject station) {
        JSONObject country = station == null ? null : station.optJSONObject("country");
        // A station without a country object passes, so missing data never hides a station.
        return PelteTraApi.country.isEmpty() || country == null || PelteTraApi.country.equals(country.optString("tr_name"));
    }

    /** The genres as picker items {tr_name, name, name_ru, name_en}. */
    public static JSONArray genreItems() {
        JSONArray items = new JSONArray();
        for (int i = 0; i < genreIds.length; i++) {
            JSONObject genre = item(genreIds[i], genreNamesRu[i]);
            try {
                // The English name comes from Translator's map. When a genre has no entry the
                // value is null, and org.json's put then leaves name_en out.
                genre.put("name_ru", genreNamesRu[i]).put("name_en", Translator.translations.get(genreNamesRu[i]));
            } catch (JSONException ignored) {
            }
            items.put(genre);
        }
        return items;
    }

    private static JSONObject item(String trName, String name) {
        JSONObject item = new JSONObject();
        try {
            // put with plain strings cannot fail here. The checked exception only satisfies the
            // compiler.
            item.put("tr_name", trName).put("name", name);
        } catch (JSONException ignored) {
        }
        return item;
    }

    // ---- Station page, playback, player screen, "Моё" ----

    /** Counter of station lookups for playback (ResponseHandler mode 1), apart from generation. */
    public int stationRequestId;
    /** The "radio" preferences (DialogClickListener clears "recent"/"tracks" through it). */
    public PrefsStore prefsStore;
    /** Last response with a "station" object: the station page being shown. */
    public JSONObject catalog;
    /** The station page's tab: overview, frequencies, similar or contacts. */
    public String currentScreen = "overview";
    /** The tab the next station response opens with (empty: overview). */
    public String searchQuery = "";
    /** The selected station: the one the player bar shows and the play button starts. */
    public JSONObject currentStation;
    /**
     * True while the player screen is shown. showStation then draws the player card instead of
     * taking over currentStation and the title.
     */
    public boolean inPlayer;
    /**
     * Set when play is asked for before the controller has connected, so playback can start once
     * it does.
     */
    public boolean playOnConnect;
    /**
     * Null until the connection completes. Every playback method checks for null before using it.
     */
    public r0.w_2 controller;
    public r0.x_2 controllerFuture;
    /**
     * updatePlayerUi copies controller into this field on each call.
     */
    public r0.w_2 player;
    // Views of the player screen; playerStatus is null while it is not shown.
    private TextView playerStatus, playerTrack, playerInfo, playerError, playerTimer;
    private View playerRetry;
    private ImageView playerButton;
    private EqualizerView playerEqualizer;
    /**
     * The logo URL last handed to the bar, so updatePlayerUi reloads the bar image only when the
     * station's logo changes.
     */
    private String barLogoUrl;

    /** Connects a media controller to RadioService's session; SettingsClickListener 26 takes it. */
    public void initialize() {
        Looper looper = Looper.getMainLooper();
        r0.x_2 future = new r0.x_2(looper);
        controllerFuture = future;
        r0.z1 token = new r0.z1(this, new ComponentName(this, RadioService.class));
        new r0.w_2(this, token, new Bundle(), null, looper, future, null);
        // The listener runs through ExecutorAdapter 0 when the future completes, which is the
        // point SettingsClickListener 26 takes over.
        future.a(new SettingsClickListener(this, 26), new ExecutorAdapter(0, this));
    }

    @Override
    public void onDestroy() {
        // Drops every post still queued, including the periodic tasks, so none of them run on a
        // destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        if (controller != null) {
            // The controller is released only when the connection has completed and set it.
            controller.release();
        }
        super.onDestroy();
    }

    /** A page drawn from the saved copy of a reply gets the notice above it. */
    public void addOfflineNotice(JSONObject response) {
        // Replies served from the cached copy carry _offline, and the page warns that it may be
        // out of date.
        if (response.optBoolean("_offline")) {
            addToContent(makeLabel("Нет связи с API · сохранённая копия каталога", 12, -10193517, false));
            addSpacer(12);
        }
    }

    /** Renders the station page of catalog at the given tab. */
    public void openStationTab(String tab) {
        // With no loaded station reply this silently does nothing, for example on the player
        // screen before StationInfoHandler has answered.
        JSONObject station = catalog == null ? null : catalog.optJSONObject("station");
        if (station == null) {
            return;
        }
        currentScreen = tab;
        contentLayout.removeAllViews();
        addOfflineNotice(catalog);
        // The page header is drawn only off the player screen, where the player card takes its
        // place.
        showStation(station, catalog, tab, !inPlayer);
    }

    /**
     * Builds the station details into contentLayout: on the player screen under the player card,
     * elsewhere as the station page (withHeader adds its logo, name and play button).
     */
    public void showStation(JSONObject station, JSONObject response, String tab, boolean withHeader) {
        String id = PelteTraApi.extractId(station);
        if (inPlayer) {
            // On the player screen the card comes first. currentStation and the title stay as the
            // player set them.
            addPlayerCard(station);
        } else {
            // A section id per station lets toggleFavorite see that a station page is open and
            // redraw it.
            currentSection = "station_" + id;
            currentStation = station;
            // The name in the interface language (the list passed the Russian one as the title).
            updateTitle(nameOf(station));
            // Run after currentStation is set, so the bar shows this station even when nothing
            // plays, with the "listen" status.
            updatePlayerUi();
        }
        if (withHeader) {
            addStationHeader(station, id);
        }
        addReactions(station, id);
        addSpacer(12);
        LinearLayout tabs = createRow();
        String[] keys = {"overview", "frequencies", "similar", "contacts"};
        String[] names = {"Обзор", "Частоты", "Похожие", "Контакты"};
        for (int i = 0; i < keys.length; i++) {
            boolean selected = keys[i].equals(tab);
            TextView label = makeLabel(names[i], 13, selected ? -1 : -10193517, true);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, dp(9), 0, dp(9));
            label.setBackground(selected ? createRoundedBackground(-16221190, 12) : createCardBackground(-1, 12, -1511432));
            String key = keys[i];
            // The lambda captures key, a fresh copy for each pass, because the loop index i is not
            // effectively final.
            label.setOnClickListener(new RunnableClickListener(() -> openStationTab(key), i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1);
            params.setMargins(dp(2), 0, dp(2), 0);
            tabs.addView(label, params);
        }
        addToContent(tabs);
        LinearLayout body = makeColumn();
        body.setPadding(0, dp(6), 0, 0);
        addToContent(body);
        // Similar stations come from the reply, not from the station object.
        JSONArray similar = response == null ? null : response.optJSONArray("similar");
        // Any tab other than the three named ones falls through to the overview branch below.
        if ("frequencies".equals(tab)) {
            body.addView(makeLabel("Частоты вещания", 17, -15721160, true));
            JSONArray frequencies = station.optJSONArray("frequencies");
            for (int i = 0; frequencies != null && i < frequencies.length(); i++) {
                JSONObject item = frequencies.optJSONObject(i);
                if (item != null) {
                    addInfoRow(body, "radio", item.optString("city"), item.optString("freq"), null);
                }
            }
            if (frequencies == null || frequencies.length() == 0) {
                body.addView(makeLabel("Для этой станции частоты пока не указаны.", 14, -10193517, false));
            }
        } else if ("similar".equals(tab)) {
            body.addView(makeLabel("Похожие радиостанции", 17, -15721160, true));
            if (similar == null || similar.length() == 0) {
                body.addView(makeLabel("Пока нет рекомендаций для этой станции.", 14, -10193517, false));
            } else {
                LinearLayout list = makeColumn();
                body.addView(list);
                addStationRows(similar, list);
            }
        } else if ("contacts".equals(tab)) {
            body.addView(makeLabel("Связаться со станцией", 17, -15721160, true));
            String site = cleanText(station.optString("site"));
            String phone = cleanText(station.optString("phone"));
            String mail = cleanText(station.optString("email"));
            if (!site.isEmpty()) {
                addInfoRow(body, "web", "Официальный сайт", site, new StationActionTask(this, station, 3));
            }
            if (!phone.isEmpty()) {
                // The phone text is cleaned and opened as a tel: link, so the dialer gets it
                // without stray markup.
                addInfoRow(body, "phone", "Позвонить", phone, () -> openLink("tel:" + phone));
            }
            if (!mail.isEmpty()) {
                addInfoRow(body, "mail", "Электронная почта", mail, () -> openLink("mailto:" + mail));
            }
            JSONObject socials = station.optJSONObject("socials");
            if (socials != null && socials.length() > 0) {
                TextView title = makeLabel("Социальные сети", 17, -15721160, true);
                title.setPadding(0, dp(14), 0, 0);
                body.addView(title);
                // Each key of socials is both the icon name and the row title. Its value is the
                // profile URL.
                for (Iterator<String> it = socials.keys(); it.hasNext(); ) {
                    String network = it.next();
                    String url = socials.optString(network);
                    addInfoRow(body, network, network, "Открыть профиль", () -> openLink(url));
                }
            }
            // Shown only when all four contact kinds are empty.
            if (site.isEmpty() && phone.isEmpty() && mail.isEmpty() && (socials == null || socials.length() == 0)) {
                body.addView(makeLabel("Ничего не найдено", 14, -10193517, false));
            }
        } else {
            String about = cleanText(station.optString("description"));
            if (!about.isEmpty()) {
                body.addView(makeLabel("О радиостанции", 17, -15721160, true));
                CleanTextView text = makeLabel(about, 14, -12434878, false);
                text.setPadding(0, dp(6), 0, dp(4));
                body.addView(text);
                // Only descriptions longer than 160 characters are folded. ClickHandler 1 gets
                // both the text and the link so it can unfold one and drop the other.
                if (about.length() > 160) {
                    // A long description starts folded to four lines; the link unfolds it.
                    text.setMaxLines(4);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                    CleanTextView more = makeLabel("Читать полностью  ›", 14, -16221190, true);
                    more.setOnClickListener(new ClickHandler(text, more, 1));
                    body.addView(more);
                }
            }
            JSONObject country = station.optJSONObject("country");
            JSONObject city = station.optJSONObject("city");
            // Country and city rows appear only for places with a tr_name. StationActionTask codes
            // 1 and 2 open the country and the city.
            if (country != null && !country.optString("tr_name").isEmpty()) {
                addInfoRow(body, "globe", "Страна", nameOf(country), new StationActionTask(this, country, 1));
            }
            if (city != null && !city.optString("tr_name").isEmpty()) {
                addInfoRow(body, "pin", "Город", nameOf(city), new StationActionTask(this, city, 2));
            }
            JSONArray genres = station.optJSONArray("genres");
            if (genres != null && genres.length() > 0) {
                LinearLayout chips = createRow();
                chips.setPadding(0, dp(10), 0, 0);
                // At most three genre chips. Entries that are not objects are skipped without
                // taking a slot.
                for (int i = 0; i < Math.min(3, genres.length()); i++) {
                    JSONObject genre = genres.optJSONObject(i);
                    if (genre == null) {
                        continue;
                    }
                    TextView chip = makeLabel(nameOf(genre), 13, -16221190, true);
                    chip.setPadding(dp(12), dp(6), dp(12), dp(6));
                    chip.setBackground(createRoundedBackground(-1576193, 14));
                    chip.setOnClickListener(new StationOpenListener(this, genre.optString("tr_name"), genre.optString("name")));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.rightMargin = dp(6);
                    chips.addView(chip, params);
                }
                body.addView(chips);
            }
            // The overview previews up to three similar stations with a link to the full tab.
            // These are added to contentLayout after body, not inside it.
            if (similar != null && similar.length() > 0) {
                addHeader("Похожие радиостанции", "Все похожие  ›", () -> openStationTab("similar"));
                JSONArray first = new JSONArray();
                for (int i = 0; i < Math.min(3, similar.length()); i++) {
                    first.put(similar.opt(i));
                }
                LinearLayout list = makeColumn();
                addToContent(list);
                addStationRows(first, list);
            }
        }
    }

    /** Logo, name, place, favourite heart and the play button of a station page. */
    private void addStationHeader(JSONObject station, String id) {
        LinearLayout card = makeColumn();
        card.setBackground(createCardBackground(-1, 18, -1511432));
        card.setPadding(dp(16), dp(16), dp(16), dp(14));
        // A long press on the header card toggles the favourite, as a long press on a list row
        // does.
        card.setOnLongClickListener(new StationLongClickListener(this, station));
        LinearLayout top = createRow();
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(stationLogo(station, 16), new LinearLayout.LayoutParams(dp(72), dp(72)));
        LinearLayout texts = makeColumn();
        texts.setPadding(dp(14), 0, dp(8), 0);
        texts.addView(makeLabel("●  РАДИОСТАНЦИЯ", 11, -16221190, true));
        texts.addView(makeLabel(nameOf(station), 21, -15721160, true));
        texts.addView(makeLabel(placeOf(station), 13, -10193517, false));
        top.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        ImageView heart = new ImageView(this);
        heart.setImageDrawable(new IconDrawable(-1696177, dp(26), isFavorite(id) ? "heart_fill" : "heart"));
        heart.setContentDescription(UiStringTranslator.translateString(isFavorite(id) ? "Удалить из избранного" : "Добавить в избранное"));
        // StationClickListener 0 is the heart's toggle. toggleFavorite then redraws the page with
        // the other icon.
        heart.setOnClickListener(new StationClickListener(this, station, 0));
        top.addView(heart, new LinearLayout.LayoutParams(dp(32), dp(32)));
        card.addView(top);
        ShowMoreButton listen = makeButton("Слушать эфир", new StationActionTask(this, station, 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(50));
        params.topMargin = dp(14);
        card.addView(listen, params);
        addToContent(card);
        addSpacer(12);
    }

    /** Like/dislike block: the status comes first, the buttons only when a vote is possible. */
    private void addReactions(JSONObject station, String id) {
        LinearLayout box = makeColumn();
        box.setBackground(createCardBackground(-1, 16, -1511432));
        box.setPadding(dp(14), dp(12), dp(14), dp(12));
        box.addView(makeLabel("Оценка", 15, -15721160, true));
        LinearLayout counts = createRow();
        counts.setPadding(0, dp(6), 0, dp(4));
        counts.addView(makeLabel("Проверяем голосование…", 13, -10193517, false));
        box.addView(counts);
        LinearLayout extra = makeColumn();
        box.addView(extra);
        LinearLayout buttons = createRow();
        // The vote buttons stay hidden until ReactionCallback learns that a vote is possible.
        buttons.setVisibility(View.GONE);
        // NoOpRunnable is a placeholder action. The buttons are handed to ReactionCallback, which
        // can give them real listeners.
        ShowMoreButton up = makeButton("Нравится", new NoOpRunnable());
        ShowMoreButton down = makeButton("Не нравится", new NoOpRunnable());
        LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(0, dp(44), 1);
        upParams.rightMargin = dp(8);
        buttons.addView(up, upParams);
        buttons.addView(down, new LinearLayout.LayoutParams(0, dp(44), 1));
        box.addView(buttons);
        addToContent(box);
        // A blank id makes fetchById post FailureNotifier, so the callback still runs, with no
        // data and an error text.
        PelteTraApi.fetchById(id, null, new ReactionCallback(this, id, generation, counts, extra, station, buttons, up, down));
    }

    /** Shows the like/dislike counters of a reaction reply and keeps them in the station JSON. */
    public static void updateReactionViews(JSONObject response, LinearLayout container, LinearLayout extra, JSONObject post) {
        Context context = container.getContext();
        // Counts in the reply win, and a missing count keeps the station's. For example, a reply
        // with likes 5 and no dislikes for a station with dislikes 2 shows 5 and 2.
        int likes = response.optInt("likes", post.optInt("likes"));
        int dislikes = response.optInt("dislikes", post.optInt("dislikes"));
        try {
            // Written back so later redraws of this station show the latest counts without asking
            // again.
            post.put("likes", likes).put("dislikes", dislikes);
        } catch (JSONException ignored) {
        }
        container.removeAllViews();
        // The method is static, so it computes 20 dp from the container's context instead of
        // calling dp.
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        String[] icons = {"thumb_up", "thumb_down"};
        int[] values = {likes, dislikes};
        for (int i = 0; i < 2; i++) {
            TextView count = new CleanTextView(context);
            count.setText(String.valueOf(values[i]));
            count.setTextSize(15);
            count.setTextColor(-15721160);
            count.setCompoundDrawablesWithIntrinsicBounds(new IconDrawable(-16221190, size, icons[i]), null, null, null);
            count.setCompoundDrawablePadding(size / 3);
            count.setPadding(0, 0, size, 0);
            count.setGravity(Gravity.CENTER_VERTICAL);
            container.addView(count);
        }
        extra.removeAllViews();
        // "Voted" takes precedence over "can vote". With neither set, no note is shown.
        String note = response.optBoolean("voted") ? "Вы уже голосовали за эту радиостанцию" : response.optBoolean("can_vote") ? "Вы можете проголосовать один раз" : "";
        if (!note.isEmpty()) {
            TextView text = new CleanTextView(context);
            text.setText(note);
            text.setTextSize(12);
            text.setTextColor(-10193517);
            text.setPadding(0, 0, 0, size / 2);
            extra.addView(text);
        }
    }

    /** A tappable card row with an icon, a small title and a value; action may be null. */
    private void addInfoRow(LinearLayout into, String icon, String title, String value, Runnable action) {
        LinearLayout row = createRow();
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        row.setBackground(createCardBackground(-1, 14, -1511432));
        ImageView image = new ImageView(this);
        image.setImageDrawable(new IconDrawable(-16221190, dp(22), icon));
        row.addView(image, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = makeColumn();
        texts.setPadding(dp(12), 0, 0, 0);
        texts.addView(makeLabel(title, 12, -10193517, false));
        texts.addView(makeLabel(value, 15, -15721160, true));
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        // With a null action the row has no arrow and ignores taps, as the track history rows do.
        if (action != null) {
            row.addView(makeLabel("›", 22, -16221190, true));
            row.setOnClickListener(new RunnableClickListener(action, 1));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(8);
        into.addView(row, params);
    }

    /** Opens a web, tel: or mailto: link in another app. */
    public void openLink(String url) {
        try {
            // Any failure, including no app for the scheme, ends in a toast instead of a crash.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        } catch (Exception e) {
            showToast("Нет приложения для этой ссылки");
        }
    }

    /** Adds the station to the favourites ("favorites" in "radio") or removes it. */
    public void toggleFavorite(JSONObject station) {
        String id = PelteTraApi.extractId(station);
        JSONArray favorites = readList("favorites");
        JSONArray kept = without(favorites, id);
        // The station was absent when removing its id changed nothing. For example, favourites [A,
        // B]: toggling B leaves kept [A], which is shorter, so B is removed. Toggling C leaves [A,
        // B] the same length, so C is added and the list becomes [C, A, B], newest first.
        boolean added = kept.length() == favorites.length();
        JSONArray next = added ? new JSONArray().put(station) : kept;
        for (int i = 0; added && i < kept.length(); i++) {
            next.put(kept.opt(i));
        }
        prefsStore.preferences.edit().putString("favorites", next.toString()).apply();
        showToast(added ? "Добавлено в избранное" : "Удалено из избранного");
        // Screens that show the heart or the list are drawn again in place.
        if ("my".equals(currentSection)) {
            showFavorites();
        } else if (catalog != null && (inPlayer || currentSection.startsWith("station_"))) {
            openStationTab(currentScreen);
        }
    }

    /** Plays a station from a list; without stream data its lookup goes first. */
    public void playOrOpenStation(JSONObject station) {
        JSONObject stream = station.optJSONObject("player");
        if (stream != null && !stream.optString("url").trim().isEmpty()) {
            startStation(station);
            return;
        }
        // The counter is raised before the call, so this lookup's ResponseHandler holds a number
        // higher than any earlier lookup's.
        PelteTraApi.fetchById(PelteTraApi.extractId(station), null, new ResponseHandler(this, ++stationRequestId, 1));
    }

    /** Makes a resolved station current, keeps it as "last" and in "recent", and plays it. */
    public void startStation(JSONObject station) {
        JSONObject stream = station.optJSONObject("player");
        if (stream == null || stream.optString("url").trim().isEmpty()) {
            showToast("Нет адреса потока — выберите станцию заново");
            return;
        }
        currentStation = station;
        String id = PelteTraApi.extractId(station);
        // The station is moved to the front of "recent" and the list is capped at 20. For example,
        // with 20 entries including this station, it comes first and 19 others follow.
        JSONArray recent = without(readList("recent"), id);
        JSONArray next = new JSONArray().put(station);
        for (int i = 0; i < recent.length() && next.length() < 20; i++) {
            next.put(recent.opt(i));
        }
        // "last" keeps the whole station JSON, stream data included, next to the updated recent
        // list.
        prefsStore.preferences.edit().putString("last", station.toString()).putString("recent", next.toString()).apply();
        if (controller == null) {
            // SettingsClickListener 26 starts it once the controller has connected.
            playOnConnect = true;
            showToast("Плеер запускается…");
        } else {
            startPlayback();
        }
        updatePlayerUi();
    }

    /** Sends currentStation's stream to the connected controller and starts it. */
    public void startPlayback() {
        JSONObject station = currentStation;
        JSONObject stream = station == null ? null : station.optJSONObject("player");
        if (controller == null || stream == null) {
            return;
        }
        String name = nameOf(station);
        // The station name serves as the metadata's name fields, and the media id is the station
        // id, which isCurrentItem compares.
        j.J_2 metadata = new j.J_2();
        metadata.a = name;
        metadata.F = name;
        j.u_2 item = new j.u_2();
        item.a = PelteTraApi.extractId(station);
        item.b = Uri.parse(stream.optString("url").trim());
        item.k = new j.K_2(metadata);
        // The old error is cleared first so updatePlayerUi does not show a previous failure for
        // the new stream.
        RadioService.error = "";
        // setMediaItem, prepare and play must run in this order. Without prepare the player stays
        // idle.
        controller.setMediaItem(item.a());
        controller.prepare();
        controller.play();
        updatePlayerUi();
    }

    /** Reloads the "station_<id>" screen. */
    public void listen(String id) {
        // A reload without a push, keeping the current title.
        loadStations(PelteTraApi.buildUrl(1, "id", id), currentTitle, false);
    }

    /**
     * The play/pause button of the player bar and screen: pauses the selected station, resumes
     * it, or starts it again; a station without stream data opens its page at the given tab.
     */
    public void playOrRestore(String tab) {
        JSONObject station = currentStation;
        if (station == null) {
            showToast("Сначала выберите станцию");
        } else if (isPlayingCurrent()) {
            controller.pause();
        } else if (controller != null && isCurrentItem()) {
            // After a failed stream the player is idle and has to be prepared again.
            RadioService.error = "";
            controller.prepare();
            controller.play();
        } else if (station.optJSONObject("player") != null) {
            startStation(station);
        } else {
            // The tab to open is saved in searchQuery, and the station page is fetched with a push
            // so Back returns here.
            searchQuery = tab;
            loadStations(PelteTraApi.buildUrl(1, "id", PelteTraApi.extractId(station)), station.optString("name", "Радиостанция"), true);
        }
        // Runs after every branch, including the toast, so the bar always shows the new state.
        updatePlayerUi();
    }

    /** True while the controller holds the selected station's item. */
    private boolean isCurrentItem() {
        j.H_2 item = controller == null || currentStation == null ? null : controller.M0();
        return item != null && PelteTraApi.extractId(currentStation).equals(item.a);
    }

    /** Playing or still connecting to the selected station's stream. */
    private boolean isPlayingCurrent() {
        return isCurrentItem() && (controller.isPlaying() || controller.getPlaybackState() == 2);
    }

    /** Brings the player bar and, while it is shown, the player screen in step with playback. */
    public void updatePlayerUi() {
        // player mirrors controller on each call.
        player = controller;
        JSONObject station = currentStation;
        boolean current = isCurrentItem();
        boolean playing = isPlayingCurrent();
        // Connecting means the station is counted as playing, because its stream is loading, while
        // the player is not yet producing sound.
        boolean connecting = playing && !controller.isPlaying();
        String name = station == null ? "Выберите эфир" : nameOf(station);
        // Error and track are shown only while the controller holds this station, so leftovers
        // from another stream stay hidden.
        String error = current ? RadioService.error : "";
        String track = current && !RadioService.track.isEmpty() ? RadioService.track : "";
        // The status follows a fixed priority: error, connecting, the track or "live" while
        // playing, no station, paused on this station, otherwise "listen". For example, a paused
        // current station with no error reads "Эфир на паузе".
        String status = !error.isEmpty() ? error : connecting ? "Подключение к эфиру…" : playing ? (track.isEmpty() ? "● Прямой эфир" : track) : station == null ? "Выберите радиостанцию" : current ? "Эфир на паузе" : "Слушать эфир";
        // barTitle is null only before buildUi has run.
        if (barTitle != null) {
            barTitle.setText(name);
            barSubtitle.setText(status);
            barPlay.setImageDrawable(new PlayPauseDrawable(-1, dp(22), playing));
            barPlay.setContentDescription(UiStringTranslator.translateString(playing ? "Приостановить эфир" : "Слушать эфир или поставить на паузу"));
            String logo = station == null ? "" : station.optString("logo");
            if (!logo.equals(barLogoUrl)) {
                barLogoUrl = logo;
                ImageLoader.load(barLogo, logo, true);
            }
        }
        // Without the player card on screen only the bar is updated.
        if (!inPlayer || playerStatus == null) {
            return;
        }
        playerStatus.setText(!error.isEmpty() ? "Ошибка" : connecting ? "Подключение к эфиру…" : playing ? "● ПРЯМОЙ ЭФИР" : current ? "Эфир на паузе" : "●  РАДИОСТАНЦИЯ");
        playerTrack.setText(!track.isEmpty() ? track : playing ? "Ожидание эфира" : current ? "Эфир на паузе" : "Слушать станцию");
        StringBuilder info = new StringBuilder();
        // Non-empty parts are joined with " · ". For example, codec "AAC", bitrate "128 kbps" and
        // no genre give "AAC · 128 kbps". Off the current item all three are empty and the row
        // hides.
        for (String part : new String[]{current ? RadioService.audioCodec : "", current ? RadioService.audioBitrate : "", current ? RadioService.streamGenre : ""}) {
            if (!part.isEmpty()) {
                info.append(info.length() == 0 ? "" : " · ").append(part);
            }
        }
        playerInfo.setText(info.toString());
        playerInfo.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);
        playerError.setText(error);
        playerError.setVisibility(error.isEmpty() ? View.GONE : View.VISIBLE);
        playerRetry.setVisibility(error.isEmpty() ? View.GONE : View.VISIBLE);
        playerButton.setImageDrawable(new PlayPauseDrawable(-1, dp(34), playing));
        playerButton.setContentDescription(UiStringTranslator.translateString(playing ? "Приостановить эфир" : "Слушать станцию"));
        // The equalizer redraws only when its state changes, so repeated updates do not restart
        // its animation.
        if (playerEqualizer.animating != (playing && !connecting)) {
            playerEqualizer.animating = playing && !connecting;
            playerEqualizer.invalidate();
        }
        long left = RadioService.sleepAt - System.currentTimeMillis();
        // Minutes are rounded up. For example, 61 s left gives (61000 + 59999) / 60000 = 2, and
        // any time under a minute shows 1.
        playerTimer.setText(RadioService.sleepAt > 0 && left > 0 ? "Эфир остановится через " + (left + 59999) / 60000 + " мин" : "Таймер выключен");
    }

    /** Menu "player" action: restarts the selected station's stream. */
    public void refreshPlayer() {
        if (currentStation == null) {
            showToast("Сначала выберите станцию");
        } else if (controller == null) {
            playOnConnect = true;
            showToast("Плеер запускается…");
        } else {
            startPlayback();
        }
    }

    /** The "player" section (tab 4): the player card, then the station's details. */
    public void openPlayer() {
        openScreen("player", "Плеер", 4);
        // Set after openScreen, which clears it, so showStation later draws under the player card.
        inPlayer = true;
        // playerStatus is cleared until the card is built, so updatePlayerUi skips the card views
        // in between.
        playerStatus = null;
        // The old station reply is dropped, so no tab renders stale data until StationInfoHandler
        // stores the new one.
        catalog = null;
        currentScreen = "overview";
        JSONObject station = currentStation;
        if (station == null) {
            showMessageCard("radio", "Плеер ждёт твою волну", "Выбери радиостанцию, чтобы управлять её эфиром.", "Открыть каталог", new SettingsClickListener(this, 1));
            return;
        }
        addPlayerCard(station);
        String id = PelteTraApi.extractId(station);
        // This screen's generation goes with the request, so a reply after leaving the player can
        // be told apart.
        PelteTraApi.fetchUrl(PelteTraApi.buildUrl(1, "id", id), new StationInfoHandler(this, generation, id, false));
    }

    /** Logo and name, now-playing text, stream info, error, controls, volume and sleep timer. */
    private void addPlayerCard(JSONObject station) {
        LinearLayout card = makeColumn();
        card.setBackground(createCardBackground(-1, 20, -1511432));
        card.setPadding(dp(18), dp(18), dp(18), dp(16));
        LinearLayout top = createRow();
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(stationLogo(station, 18), new LinearLayout.LayoutParams(dp(84), dp(84)));
        LinearLayout texts = makeColumn();
        texts.setPadding(dp(14), 0, 0, 0);
        // The player view fields are assigned while the card is built. updatePlayerUi needs every
        // one of them, which is why its call comes last.
        playerStatus = makeLabel("", 11, -16221190, true);
        texts.addView(playerStatus);
        texts.addView(makeLabel(nameOf(station), 21, -15721160, true));
        texts.addView(makeLabel(placeOf(station), 13, -10193517, false));
        top.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        card.addView(top);
        card.addView(makeLabel("СЕЙЧАС В ЭФИРЕ", 11, -10193517, true), topMargin(16));
        playerTrack = makeLabel("", 17, -15721160, true);
        card.addView(playerTrack);
        playerInfo = makeLabel("", 12, -10193517, false);
        card.addView(playerInfo);
        playerError = makeLabel("", 13, -2937041, false);
        card.addView(playerError, topMargin(8));
        // The retry button only shows while there is an error. It runs MenuActionRunnable 7.
        playerRetry = makeButton("Повторить эфир", new MenuActionRunnable(this, 7));
        card.addView(playerRetry, topMargin(8));
        card.addView(new WaveformView(this, this), new LinearLayout.LayoutParams(-1, dp(56)));
        LinearLayout controls = createRow();
        controls.setGravity(Gravity.CENTER);
        playerEqualizer = new EqualizerView(this);
        controls.addView(playerEqualizer, new LinearLayout.LayoutParams(dp(56), dp(48)));
        playerButton = new ImageView(this);
        playerButton.setBackground(createRoundedBackground(-16221190, 36));
        playerButton.setPadding(dp(18), dp(18), dp(18), dp(18));
        playerButton.setOnClickListener(new MainClickListener(this, 2));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dp(72), dp(72));
        buttonParams.setMargins(dp(18), 0, dp(18), 0);
        controls.addView(playerButton, buttonParams);
        ImageView heart = new ImageView(this);
        heart.setImageDrawable(new IconDrawable(-1696177, dp(28), isFavorite(PelteTraApi.extractId(station)) ? "heart_fill" : "heart"));
        heart.setOnClickListener(new StationClickListener(this, station, 0));
        controls.addView(heart, new LinearLayout.LayoutParams(dp(56), dp(32)));
        card.addView(controls, topMargin(6));
        LinearLayout volume = createRow();
        volume.setGravity(Gravity.CENTER_VERTICAL);
        ImageView volumeIcon = new ImageView(this);
        volumeIcon.setImageDrawable(new IconDrawable(-10193517, dp(22), "volume"));
        volume.addView(volumeIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(100);
        // The controller's volume runs from 0 to 1 and the bar from 0 to 100. For example, 0.35
        // shows as 35, and with no controller the bar shows full.
        seekBar.setProgress(controller == null ? 100 : Math.round(controller.getVolume() * 100));
        seekBar.setContentDescription(UiStringTranslator.translateString("Громкость эфира"));
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        volume.addView(seekBar, new LinearLayout.LayoutParams(0, -2, 1));
        card.addView(volume, topMargin(12));
        LinearLayout timer = createRow();
        timer.setGravity(Gravity.CENTER_VERTICAL);
        timer.setPadding(0, dp(10), 0, 0);
        ImageView timerIcon = new ImageView(this);
        timerIcon.setImageDrawable(new IconDrawable(-10193517, dp(22), "history"));
        timer.addView(timerIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout timerTexts = makeColumn();
        timerTexts.setPadding(dp(12), 0, 0, 0);
        timerTexts.addView(makeLabel("Таймер сна", 14, -15721160, true));
        playerTimer = makeLabel("", 12, -10193517, false);
        timerTexts.addView(playerTimer);
        timer.addView(timerTexts, new LinearLayout.LayoutParams(0, -2, 1));
        timer.addView(makeLabel("›", 22, -16221190, true));
        // The sleep timer row opens the timer choice through MenuActionRunnable 9.
        timer.setOnClickListener(new RunnableClickListener(new MenuActionRunnable(this, 9), 2));
        card.addView(timer);
        TextView history = makeLabel("История треков", 14, -16221190, true);
        history.setPadding(0, dp(12), 0, 0);
        history.setOnClickListener(new MainClickListener(this, 3));
        card.addView(history);
        addToContent(card);
        addSpacer(12);
        updatePlayerUi();
    }

    /** The "my" section (tab 3): favourites, recent stations and links to the library screens. */
    public void showFavorites() {
        openScreen("my", "Моё", 3);
        JSONArray favorites = readList("favorites");
        JSONArray recent = readList("recent");
        addToContent(makeLabel("ТВОЯ КОЛЛЕКЦИЯ", 11, -16221190, true));
        addToContent(makeLabel("Моё радио", 24, -15721160, true));
        // The counts come from the stored lists, so they include entries that are not objects,
        // which addStationRows skips.
        addToContent(makeLabel(favorites.length() + " избранных · " + recent.length() + " недавно прослушанных", 13, -10193517, false));
        addHeader("Избранные станции", "", new NoOpRunnable());
        if (favorites.length() == 0) {
            showMessageCard("heart", "Всё любимое\nв одном месте", "Нажимай на сердечко в карточке радиостанции — она появится здесь.", "Открыть каталог", new SettingsClickListener(this, 1));
        } else {
            LinearLayout list = makeColumn();
            addToContent(list);
            addStationRows(favorites, list);
        }
        // The "Clear" link appears only when there is something recent to clear.
        // SettingsClickListener 20 handles it.
        addHeader("Недавно слушали", recent.length() == 0 ? "" : "Очистить", new SettingsClickListener(this, 20));
        if (recent.length() == 0) {
            addToContent(makeLabel("Включи любую станцию — и мы сохраним её в твоём списке.", 14, -10193517, false));
        } else {
            LinearLayout list = makeColumn();
            addToContent(list);
            addStationRows(recent, list);
        }
        addHeader("Библиотека и настройки", "", new NoOpRunnable());
        LinearLayout links = makeColumn();
        addToContent(links);
        addInfoRow(links, "music", "Последние композиции в эфире", "История треков", new SettingsClickListener(this, 4));
        addInfoRow(links, "history", "Остановка эфира по времени", "Таймер сна", new SettingsClickListener(this, 18));
        addInfoRow(links, "settings", "Каталог и язык", "Настройки", new SettingsClickListener(this, 10));
    }

    /** The "tracks" section: titles RadioService saved in "tracks", newest first. */
    public void history() {
        openScreen("tracks", "История треков", -1);
        JSONArray tracks = readList("tracks");
        addToContent(makeLabel("История музыки · " + tracks.length(), 13, -10193517, true));
        if (tracks.length() == 0) {
            showMessageCard("music", "Музыкальная история пока пуста", "Начни слушать станцию. Когда вещатель передаст название композиции, она появится здесь.", "Открыть каталог", new SettingsClickListener(this, 1));
            return;
        }
        LinearLayout list = makeColumn();
        addToContent(list);
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject item = tracks.optJSONObject(i);
            if (item != null) {
                // time is in milliseconds and is shown as day.month hour:minute in the device's
                // time zone.
                String time = android.text.format.DateFormat.format("dd.MM HH:mm", item.optLong("time")).toString();
                String station = cleanText(item.optString("station"));
                // The small title is the station and time, or only the time when the station is
                // blank. The track title is the value.
                addInfoRow(list, "music", station.isEmpty() ? time : station + " · " + time, item.optString("title"), null);
            }
        }
        addSpacer(12);
        addToContent(makeButton("Очистить историю треков", new SettingsClickListener(this, 21)));
    }

    /** Asks before clearing the stored "recent" or "tracks" data. */
    public void openSection(String key, String label) {
        LocalizedDialogBuilder builder = new LocalizedDialogBuilder(this);
        builder.setLocalizedTitle("Очистить данные?");
        builder.setLocalizedMessage("Вы уверены, что хотите удалить данные " + label + " на этом устройстве?");
        // DialogClickListener 0 gets the preference key, "recent" or "tracks", to clear on
        // confirm.
        builder.setLocalizedPositiveButton("Очистить", new DialogClickListener(this, key, 0));
        builder.setLocalizedNegativeButton("Отмена", new NoOpDialogClickListener());
        builder.show();
    }

    /** Off or 15 to 90 minutes; DialogClickListener 1 hands the choice to RadioService.timer. */
    public void showSleepTimerDialog() {
        LocalizedDialogBuilder builder = new LocalizedDialogBuilder(this);
        builder.setLocalizedTitle("Таймер сна");
        // Item i maps to the minutes at index i of the array, where 0 turns the timer off.
        builder.setLocalizedItems(new String[]{"Выключить таймер", "15 минут", "30 минут", "45 минут", "60 минут", "90 минут"}, new DialogClickListener(this, new int[]{0, 15, 30, 45, 60, 90}, 1));
        builder.setLocalizedNegativeButton("Отмена", new NoOpDialogClickListener());
        builder.show();
    }

    private JSONArray readList(String key) {
        try {
            // A missing key gives an empty list, and corrupt JSON gives an empty list instead of
            // an error.
            return new JSONArray(prefsStore.preferences.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The stations of list other than the one with this id. */
    private static JSONArray without(JSONArray list, String id) {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Entries that are not objects are dropped too, so the result holds only station
            // objects.
            if (item != null && !id.equals(PelteTraApi.extractId(item))) {
                kept.put(item);
            }
        }
        return kept;
    }

    private boolean isFavorite(String id) {
        JSONArray favorites = readList("favorites");
        for (int i = 0; i < favorites.length(); i++) {
            JSONObject item = favorites.optJSONObject(i);
            if (item != null && id.equals(PelteTraApi.extractId(item))) {
                return true;
            }
        }
        return false;
    }

    /** "Country · City" of a station. */
    private static String placeOf(JSONObject station) {
        JSONObject country = station.optJSONObject("country");
        JSONObject city = station.optJSONObject("city");
        String countryName = country == null ? "" : nameOf(country);
        String cityName = city == null ? "" : nameOf(city);
        // For example, both names give "Country · City", one missing gives just the other, and
        // both missing give an empty string.
        return countryName.isEmpty() || cityName.isEmpty() ? countryName + cityName : countryName + " · " + cityName;
    }

    /** The name in the interface language: name_en / en_name in English when given. */
    private static String nameOf(JSONObject item) {
        // In English the order tried is name_en, then en_name, then name. In Russian all three
        // keys are "name".
        return StationUtils.optFirstText(item, Translator.enabled ? "name_en" : "name", Translator.enabled ? "en_name" : "name", "name");
    }

    private LinearLayout.LayoutParams topMargin(int marginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(marginDp);
        return params;
    }

    // ---- First run, settings, catalog country, update check ----

    /** True while an update check started by PeriodicTask is in flight; A.d0_2 clears it. */
    public boolean updateCheckRunning;
    /** The last update dialog: a later check offers no second one while it shows. */
    private AlertDialog updateDialog;
    /** Welcome dialog: English chosen (SettingsClickListener 27 starts it at Translator.enabled). */
    public boolean pendingEnglish;
    /** Welcome dialog: the chosen catalog country, null for all countries. */
    public JSONObject pendingCountry;

    /** Text of the welcome dialog's country button, in the language chosen there. */
    public String selectedCountryName() {
        if (pendingCountry == null) {
            // No chosen country means "all countries" in the language picked in the dialog.
            return pendingEnglish ? "All countries" : "Все страны";
        }
        String enName = pendingCountry.optString("en_name", "");
        return pendingEnglish && !enName.isEmpty() ? enName : pendingCountry.optString("name", "");
    }

    /** A row of the country dialogs without a country (the "All countries" row). */
    public View createOptionRow(String text, boolean selected, Runnable action) {
        LinearLayout row = createRow();
        row.setPadding(dp(12.0F), 0, dp(12.0F), 0);
        // A selected row gets its own fill, outline and tick.
        row.setBackground(createCardBackground(selected ? -2430465 : -854534, 13, selected ? -16221190 : -1511432));
        row.addView(makeLabel(text, 15, selected ? -16221190 : -15721160, selected), new LinearLayout.LayoutParams(0, -2, 1.0F));
        if (selected) {
            row.addView(makeLabel("✓", 17, -16221190, true));
        }
        row.setOnClickListener(new RunnableClickListener(action, 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(50.0F));
        params.bottomMargin = dp(6.0F);
        // The row carries its own layout params (50 dp high, 6 dp gap), so callers can add it
        // without any.
        row.setLayoutParams(params);
        return row;
    }

    /** A country row of the country dialogs: the option row with the country's flag first. */
    public View createCountryRow(JSONObject country, String title, boolean selected, Runnable action) {
        LinearLayout row = (LinearLayout) createOptionRow(title, selected, action);
        ImageView flag = new ImageView(this);
        ImageLoader.load(flag, CountryFlags.flagUrl(country), true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(28.0F), dp(20.0F));
        params.rightMargin = dp(10.0F);
        // The flag goes in at index 0, before the option row's label.
        row.addView(flag, 0, params);
        return row;
    }

    /** The "settings" section: rows for SettingsClickListener codes 14 to 25. */
    public void showSettings() {
        // The language is read before openScreen so the whole screen uses one value.
        boolean english = Translator.enabled;
        openScreen("settings", "Настройки", -1);
        // The stored country name falls back to the key when no name was saved.
        String country = PelteTraApi.country.isEmpty() ? "Все страны"
                : getSharedPreferences("radio", MODE_PRIVATE).getString(english ? "country_name_en" : "country_name_ru", PelteTraApi.country);
        // The rows go straight into contentLayout, so they line up in order with the headers that
        // addHeader adds there.
        LinearLayout rows = contentLayout;
        addHeader("Каталог и язык", "", null);
        addInfoRow(rows, "globe", "Язык интерфейса", english ? "English" : "Русский", new SettingsClickListener(this, 14));
        addInfoRow(rows, "pin", "Страна каталога", country, new SettingsClickListener(this, 15));
        addHeader("Моё прослушивание", "", null);
        addInfoRow(rows, "history", "Остановка эфира по времени", "Таймер сна", new SettingsClickListener(this, 18));
        addInfoRow(rows, "music", "Последние композиции в эфире", "История треков", new SettingsClickListener(this, 19));
        addHeader("Управление данными", "", null);
        addInfoRow(rows, "radio", "Удалить историю станций", "Очистить недавние станции", new SettingsClickListener(this, 20));
        addInfoRow(rows, "music", "Удалить названия композиций", "Очистить историю треков", new SettingsClickListener(this, 24));
        addHeader("PelteTra", "", null);
        addToContent(makeLabel("PelteTra — тысячи интернет-радиостанций со всего мира. Слушайте прямые эфиры, находите станции по странам, городам и жанрам, сохраняйте любимые радиостанции. История треков доступна, когда радиостанция передаёт названия композиций.", 13, -10193517, false));
        addInfoRow(rows, "web", "stream-app.example", "Открыть PelteTra.mobi  ↗", new SettingsClickListener(this, 22));
        addInfoRow(rows, "mail", "support@stream-app.example", english ? "Support" : "Поддержка", new SettingsClickListener(this, 16));
        addInfoRow(rows, "web", english ? "Privacy" : "Конфиденциальность", english ? "Privacy policy" : "Политика конфиденциальности", new SettingsClickListener(this, 17));
        addInfoRow(rows, "settings", (english ? "Version " : "Версия ") + "1.1.3", english ? "App update" : "Обновление приложения", new SettingsClickListener(this, 25));
        addSpacer(25);
    }

    /** Applies the catalog country chosen in Settings (null for all countries), like the welcome Continue. */
    public void selectCountry(JSONObject country) {
        String key = country == null ? "" : country.optString("tr_name", "");
        // An empty key means all countries. The stored names are then removed, so resolveCountry
        // and showSettings fall back to the key.
        SharedPreferences.Editor editor = getSharedPreferences("radio", MODE_PRIVATE).edit().putString("country", key);
        if (country != null) {
            String nameRu = country.optString("name", key);
            editor.putString("country_name_ru", nameRu).putString("country_name_en", country.optString("en_name", nameRu));
        } else {
            editor.remove("country_name_ru").remove("country_name_en");
        }
        editor.apply();
        // The API state switches at once, so the next request uses the new catalog country.
        PelteTraApi.country = key.trim();
        generation++;
        // History is cleared because earlier screens were built for the old country. The new
        // generation sets apart replies to requests made before the change.
        backStack.clear();
        // renderingInPlace stops openScreen from pushing the settings screen onto itself during
        // the redraw. It is reset right after.
        renderingInPlace = true;
        showSettings();
        renderingInPlace = false;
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
        // && binds tighter than ||. The dialog is skipped when an automatic check finds nothing to
        // offer, or when an update dialog is still showing.
        if (!manual && !newer && !required || updateDialog != null && updateDialog.isShowing()) {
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
            // The positive button gets no listener here. Its own listener is set after show,
            // because the button exists only then and a listener set on the button itself does not
            // close the dialog.
            builder.setLocalizedPositiveButton(english ? "Update" : "Обновить", null);
        }
        // A required update keeps its dialog open: it can't be closed and the button leaves it shown.
        if (!required) {
            builder.setLocalizedNegativeButton("Закрыть", null);
        }
        // The dialog is saved so a later check can see it is still showing. A required update also
        // cannot be cancelled with Back or an outside tap.
        AlertDialog dialog = updateDialog = builder.setCancelable(!required).create();
        dialog.show();
        if (offer) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UpdateDialogClickListener(this, required, dialog));
        }
    }

    private static int versionPart(String[] parts, int index) {
        try {
            // A part that is not a number, such as "1b", and an index past the end both throw a
            // RuntimeException and count as 0.
            return Integer.parseInt(parts[index].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
