/*
 * Renders one JSON catalog reply into the activity's content column. Replies are dropped if their
 * request id no longer matches the activity's generation counter, or if they arrive while the
 * activity is finishing. Each reply takes exactly one branch: an error shows a retry card, a
 * redirect starts a new station load, a "popular" key builds the home screen, a "station" key
 * opens the station tab, and anything else is drawn as a list page with search header, filter
 * chips, title, total, rows and pagination. The handler reads and writes shared activity state
 * such as currentUrl, the country, city and genre filters, searchQuery and catalog, and scrolls
 * back to the top after every non-error render.
 */
package mobi.peltetra.app;

import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One handler is bound to one request; the captured country and city keys are only used again to
 * rebuild that same request when the user retries after an error.
 */
public final class CatalogResponseHandler implements JsonResultCallback {
    public final MainActivity activity;
    /**
     * Generation value at the moment the request was issued; compared with activity.generation so
     * only the newest request's reply is drawn.
     */
    public final int requestId;
    public final String countryKey;
    public final String cityKey;

    public CatalogResponseHandler(int requestId, String countryKey, String cityKey, MainActivity activity) {
        this.activity = activity;
        this.requestId = requestId;
        this.countryKey = countryKey;
        this.cityKey = cityKey;
    }

    @Override
    public final void onResult(final JSONObject response, final String error) {
        final MainActivity self = this.activity;
        // A newer request raises generation, so a stale reply returns before touching any view;
        // for example requestId 4 against generation 5 is ignored entirely.
        if (this.requestId != self.generation || self.isFinishing()) {
            return;
        }

        // Old content is cleared before every branch, the error card included, so screens never
        // stack on top of each other.
        self.contentLayout.removeAllViews();
        if (error != null) {
            // The retry runnable carries this handler's country and city keys, so retrying repeats
            // the same query rather than the current filters.
            self.showLoadError(error, new ActivityCommandRunnable(3, this.countryKey, this.cityKey, self));
        } else {
            boolean showAllLinks;
            JSONArray jsonArray;
            LinearLayout popularLayout;
            // Called before any branch adds views, so whatever it adds ends up above the rest of
            // the screen.
            self.addOfflineNotice(response);
            JSONObject redirect = response.optJSONObject("redirect");
            if (redirect != null) {
                // A redirect replaces this screen with a station load keyed by the redirect's
                // tr_name; nothing else from this reply is drawn.
                self.loadStations(PelteTraApi.buildUrl(1, "id", redirect.optString("tr_name")), "Радиостанция", false);
            } else if (response.has("popular")) {
                Uri currentUri = Uri.parse(self.currentUrl);
                // If the current URL carries a list query parameter, the home layout is skipped
                // and only the update-prompt card is shown.
                if (currentUri.getQueryParameter("list") != null) {
                    self.showMessageCard("radio", "Необходимо обновить API", "Полные подборки станций требуют обновлённого API PelteTra.", "На главную", new SettingsClickListener(self, 5));
                } else {
                    // "All" links are only offered when a country is fixed and the API supports country collections
                    if (PelteTraApi.country.isEmpty() || !response.optBoolean("country_collections", false)) {
                        showAllLinks = false;
                    } else {
                        showAllLinks = true;
                    }

                    // Hero card: an image filling a rounded frame, with the text column laid over
                    // its lower part.
                    FrameLayout heroContainer = new FrameLayout(self);
                    heroContainer.setBackground(self.createRoundedBackground(-16434553, 21));
                    // Clipping to the outline makes the center-cropped image follow the rounded
                    // corners of the background drawable.
                    heroContainer.setClipToOutline(true);

                    ImageView heroImage = new ImageView(self);
                    heroImage.setImageResource(R.drawable.catalog_box);
                    heroImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // -1 is MATCH_PARENT on both axes, so the image covers the whole card.
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
                    heroContainer.addView(heroImage, imageParams);

                    LinearLayout heroTextLayout = self.makeColumn();
                    heroTextLayout.setPadding(self.dp(19.0f), self.dp(23.0f), self.dp(16.0f), self.dp(14.0f));
                    // The headline depends only on whether a country is configured; an empty
                    // country key selects the worldwide wording.
                    String heroText = PelteTraApi.country.isEmpty() ? "Тысячи\nрадиостанций\nсо всего мира" : "Радиостанции\nвыбранной страны";
                    TextView heroTextView = self.makeLabel(heroText, 24, -1, true);
                    heroTextView.setLineSpacing(0.0f, 1.03f);
                    heroTextLayout.addView(heroTextView);

                    String subText = "Музыка, новости, спорт\nи многое другое";
                    TextView subTextView = self.makeLabel(subText, 13, -1904641, false);
                    subTextView.setPadding(0, self.dp(12.0f), 0, self.dp(22.0f));
                    heroTextLayout.addView(subTextView);

                    // A button styled as a search field; its text does not start with the
                    // show-more prefix, so ShowMoreButton keeps its plain setText path.
                    ShowMoreButton searchButton = self.makeButton("⌕  Поиск радиостанций, города…", new SettingsClickListener(self, 6));
                    searchButton.setGravity(19);
                    searchButton.setTextColor(-10193517);
                    searchButton.setTextSize(13.0f);
                    searchButton.setBackground(self.createCardBackground(-1, 13, -2758661));
                    heroTextLayout.addView(searchButton, new LinearLayout.LayoutParams(-1, self.dp(46.0f)));

                    // MATCH_PARENT width, WRAP_CONTENT height and gravity 80 (Gravity.BOTTOM), so
                    // the text column sits at the bottom of the image.
                    FrameLayout.LayoutParams heroTextParams = new FrameLayout.LayoutParams(-1, -2, 80);
                    heroContainer.addView(heroTextLayout, heroTextParams);
                    self.addToContent(heroContainer);

                    String viewAll;
                    // With showAllLinks false the header receives an empty link label while still
                    // getting its listener.
                    if (showAllLinks) {
                        viewAll = "Все";
                    } else {
                        viewAll = "";
                    }
                    self.addHeader("Популярные радиостанции", viewAll, new SettingsClickListener(self, 7));

                    JSONObject popularObj = response.optJSONObject("popular");
                    if (popularObj == null) {
                        jsonArray = null;
                    } else {
                        jsonArray = popularObj.optJSONArray("stations");
                    }
                    // A missing popular object, a missing stations array and an empty array all
                    // fall back to one card pointing to the catalog.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        self.showMessageCard("radio", "Подбираем радио", "Список популярных станций пока недоступен.", "Перейти в каталог", new SettingsClickListener(self, 8));
                    } else {
                        // At most 8 popular stations are copied; a reply with 20 gives 8 rows, one
                        // with 3 gives 3.
                        JSONArray limitedJsonArray = new JSONArray();
                        for (int i = 0; i < Math.min(8, jsonArray.length()); i++) {
                            limitedJsonArray.put(jsonArray.opt(i));
                        }
                        popularLayout = self.makeColumn();
                        // The column is attached to the content before rows are added into it.
                        self.addToContent(popularLayout);
                        self.addStationRows(limitedJsonArray, popularLayout);
                    }

                    // Unlike the popular section, this one is optional: with no stations neither
                    // its header nor its rows are added, and no card replaces them.
                    JSONObject newObj = response.optJSONObject("new");
                    JSONArray newArray = null;
                    if (newObj == null) {
                        newArray = null;
                    } else {
                        newArray = newObj.optJSONArray("stations");
                    }
                    if (newArray != null && newArray.length() > 0) {
                        String newViewAll = "";
                        if (showAllLinks) {
                            newViewAll = "Все";
                        }
                        self.addHeader("Новинки каталога", newViewAll, new SettingsClickListener(self, 9));
                        JSONArray newLimitedArray = new JSONArray();
                        // Capped at 5 entries, so a long list of new stations still shows at most
                        // five rows.
                        for (int i = 0; i < Math.min(5, newArray.length()); i++) {
                            newLimitedArray.put(newArray.opt(i));
                        }
                        LinearLayout newLayout = self.makeColumn();
                        self.addToContent(newLayout);
                        self.addStationRows(newLimitedArray, newLayout);
                    }
                }
            } else if (response.has("station")) {
                // A station outside the selected country shows a card leading to settings instead
                // of opening the tab.
                if (MainActivity.matchesCountry(response.optJSONObject("station"))) {
                    self.catalog = response;
                    // A pending searchQuery picks the tab to open and is consumed here, so the
                    // next station reply opens "overview".
                    String screen = self.searchQuery.isEmpty() ? "overview" : self.searchQuery;
                    self.searchQuery = "";
                    self.openStationTab(screen);
                } else {
                    self.showMessageCard("globe", "Страна каталога", "Станция не относится к выбранной стране.", "Настройки", new SettingsClickListener(self, 10));
                }
            } else {
                String title;
                if (response.has("query")) {
                    Uri searchUri = Uri.parse(self.currentUrl);
                    // Filter state is synced from the URL only on offset "6" replies; other
                    // offsets leave countryFilter, cityFilter and genreFilter as they were.
                    if ("6".equals(searchUri.getQueryParameter("offset"))) {
                        String configCountry;
                        String nonNullCountry = PelteTraApi.country;
                        if (nonNullCountry == null) {
                            configCountry = "";
                        } else {
                            configCountry = nonNullCountry;
                        }
                        // A configured country wins over the URL's country parameter; with
                        // neither, the key becomes empty. Example: no configured country and
                        // country=x in the URL gives "x".
                        String queryCountry = configCountry;
                        if (queryCountry.isEmpty()) {
                            queryCountry = searchUri.getQueryParameter("country");
                        }
                        if (queryCountry == null) {
                            queryCountry = "";
                        }
                        // Changing the country clears the genre key; it is read back from the reply
                        // below, like the city.
                        if (!queryCountry.equals(self.countryFilter)) {
                            self.genreFilter = "";
                        }
                        self.countryFilter = queryCountry;
                        // The chip's name comes back with the key, from the countries the picker loaded.
                        for (int i = 0; self.countryList != null && i < self.countryList.length(); i++) {
                            JSONObject country = self.countryList.optJSONObject(i);
                            // There is no break, so if several entries share the key the last
                            // match's name wins; with no match countryName keeps its previous
                            // value.
                            if (country != null && queryCountry.equals(country.optString("tr_name"))) {
                                self.countryName = country.optString("name");
                            }
                        }

                        String queryCity = searchUri.getQueryParameter("city");
                        if (queryCity == null) {
                            queryCity = "";
                        }
                        // A changed city key blanks cityName so an old name never labels the new
                        // city; it is refilled only when selected_city's tr_name equals the URL's
                        // city.
                        if (!queryCity.equals(self.cityFilter)) {
                            self.cityName = "";
                        }
                        self.cityFilter = queryCity;

                        JSONObject selectedCityObj = response.optJSONObject("selected_city");
                        if (selectedCityObj != null) {
                            String selectedCityTrName = selectedCityObj.optString("tr_name");
                            if (queryCity.equals(selectedCityTrName)) {
                                // The fallback keeps the current cityName when selected_city has
                                // no name field.
                                self.cityName = selectedCityObj.optString("name", self.cityName);
                            }
                        }

                        String queryGenre = searchUri.getQueryParameter("genre");
                        if (queryGenre == null) {
                            queryGenre = "";
                        }
                        // The genre always ends up as the URL's genre parameter, or empty when it
                        // is absent.
                        self.genreFilter = queryGenre;
                    }
                    // The spacer separates the search header from the chips and list added after
                    // it.
                    self.showSearchScreen(response.optString("query"));
                    self.addSpacer(6);
                }

                if (response.has("collection_sort")) {
                    String collectionSort = response.optString("collection_sort", "");
                    // The country and city chip row for popular and new collections appears only
                    // when a country is configured and resolveCountry(null) returns an entry for
                    // it.
                    if (("popular".equals(collectionSort) || "new".equals(collectionSort)) && PelteTraApi.country != null && !PelteTraApi.country.isEmpty()) {
                        JSONObject selectedObj = self.resolveCountry(null);
                        if (selectedObj != null) {
                            String configCountry = PelteTraApi.country;
                            String configCity = Uri.parse(self.currentUrl).getQueryParameter("city");
                            if (configCity == null) {
                                configCity = "";
                            }
                            JSONObject cityFilterObj = response.optJSONObject("selected_city");
                            // Without selected_city the chip reads "all cities" in the language
                            // chosen by Translator.enabled.
                            String cityName = cityFilterObj == null ? (Translator.enabled ? "All cities" : "Все города") : cityFilterObj.optString("name", "Город");
                            LinearLayout pickerLayout = self.makeFilterRow();
                            LinearLayout countryLayoutContainer = self.makeFilterChip(null, selectedObj.optString("name", "Страна"), "country", selectedObj);
                            // A one-element array lets the runnable hold a reference to the chip
                            // built after it; the slot is filled on the next line, before any
                            // click can run it.
                            LinearLayout[] cityLayout = new LinearLayout[1];
                            cityLayout[0] = self.makeFilterChip(new LayoutActionRunnable(self, cityLayout, configCountry, configCity, collectionSort, 2), cityName, "city", null);
                            self.addSideBySide(pickerLayout, countryLayoutContainer, cityLayout[0]);
                        }
                    }
                }

                JSONObject countryInfo = response.optJSONObject("country");
                JSONObject cityInfo = response.optJSONObject("city");
                JSONObject genreInfo = response.optJSONObject("genre");
                Uri loadUri = Uri.parse(self.currentUrl);
                String offset = loadUri.getQueryParameter("offset");

                // Genre chips appear only on offsets "5" and "3", and only when the reply has a
                // genre object with a non-empty tr_name.
                boolean showGenreSection = "5".equals(offset) || "3".equals(offset);
                if (showGenreSection && genreInfo != null) {
                    JSONObject genreObj = response.optJSONObject("genre");
                    if (genreObj != null) {
                        String genreKey = genreObj.optString("tr_name", "");
                        if (!genreKey.isEmpty()) {
                            String genreName = genreObj.optString("name", "Жанр");
                            JSONObject mycountryObj = self.resolveCountry(response.optJSONObject("country"));
                            String mycountryKey = mycountryObj == null ? "" : mycountryObj.optString("tr_name", "");
                            String countryNameFilter = mycountryObj == null ? (Translator.enabled ? "All countries" : "Все страны") : mycountryObj.optString("name", "Страна");
                            String configCountry = PelteTraApi.country;
                            // With a configured country the country chip gets a null runnable
                            // below, so it cannot be changed from this row.
                            boolean hasCountry = (configCountry == null || configCountry.isEmpty()) ? false : true;
                            Uri locationUri = Uri.parse(self.currentUrl);
                            String nonNullCity = locationUri.getQueryParameter("city");
                            if (nonNullCity == null) {
                                nonNullCity = "";
                            }
                            JSONObject selectedCityObj = response.optJSONObject("selected_city");
                            // Both a missing selected_city and one without a name fall back to the
                            // same "all cities" label.
                            String sectionName = selectedCityObj == null ? (Translator.enabled ? "All cities" : "Все города") : selectedCityObj.optString("name", (Translator.enabled ? "All cities" : "Все города"));
                            LinearLayout pickerLayout = self.makeFilterRow();
                            LinearLayout[] countryLayout = new LinearLayout[1];
                            LinearLayout[] genreLayout = new LinearLayout[1];
                            genreLayout[0] = self.makeFilterChip(new GenreSearchRunnable(self, genreLayout, genreKey, genreName, mycountryKey, nonNullCity, 0), genreName, "genre", null);
                            LayoutActionRunnable cb;

                            if (hasCountry) {
                                cb = null;
                            } else {
                                cb = new LayoutActionRunnable(self, countryLayout, mycountryKey, genreKey, genreName, 1);
                            }
                            countryLayout[0] = self.makeFilterChip(cb, countryNameFilter, "country", mycountryObj);
                            self.addSideBySide(pickerLayout, genreLayout[0], countryLayout[0]);

                            LinearLayout[] cityLayout = new LinearLayout[1];
                            GenreSearchRunnable cityCb;

                            // The city chip needs a country: with an empty country key its
                            // runnable is null.
                            if (mycountryKey.isEmpty()) {
                                cityCb = null;
                            } else {
                                cityCb = new GenreSearchRunnable(self, cityLayout, mycountryKey, nonNullCity, genreKey, genreName, 1);
                            }
                            cityLayout[0] = self.makeFilterChip(cityCb, sectionName, "city", null);
                            // Unlike the paired chips, the city chip sits alone on a full-width
                            // row 47 dp high with 9 dp below it.
                            LinearLayout.LayoutParams cityRowParams = new LinearLayout.LayoutParams(-1, self.dp(47.0f));
                            cityRowParams.bottomMargin = self.dp(9.0f);
                            self.contentLayout.addView(cityLayout[0], cityRowParams);
                        }
                    }
                }

                // Country and city chips appear on offsets "7" and "2"; offset "4" with no
                // configured country lists countries to pick from instead.
                boolean showCountrySection = "7".equals(offset) || "2".equals(offset);
                if (showCountrySection && countryInfo != null) {
                    JSONObject mainCountryObj = self.resolveCountry(response.optJSONObject("country"));
                    if (mainCountryObj != null) {
                        String mainCountryKey = mainCountryObj.optString("tr_name", "");
                        if (!mainCountryKey.isEmpty()) {
                            String mainCountryName = mainCountryObj.optString("name", "Страна");
                            JSONObject mainCityObj = response.optJSONObject("city");
                            String cityKey = mainCityObj == null ? "" : mainCityObj.optString("tr_name", "");
                            String nonNullCityName;
                            if (mainCityObj == null) {
                                nonNullCityName = Translator.enabled ? "All cities" : "Все города";
                            } else {
                                nonNullCityName = mainCityObj.optString("name", "Город");
                            }
                            LinearLayout layoutContainer = self.makeFilterRow();
                            LinearLayout[] mainCountryLayoutContainer = new LinearLayout[1];
                            LinearLayout[] cityLayoutContainerArray = new LinearLayout[1];
                            MultiTaskRunnable mainCountryCb;

                            // The country chip gets an action only when no country is configured.
                            if (PelteTraApi.country == null || PelteTraApi.country.isEmpty()) {
                                mainCountryCb = new MultiTaskRunnable(self, mainCountryLayoutContainer, mainCountryKey, mainCountryName, 1);
                            } else {
                                mainCountryCb = null;
                            }
                            mainCountryLayoutContainer[0] = self.makeFilterChip(mainCountryCb, mainCountryName, "country", mainCountryObj);
                            cityLayoutContainerArray[0] = self.makeFilterChip(new LayoutActionRunnable(self, cityLayoutContainerArray, mainCountryKey, mainCountryName, cityKey, 0), nonNullCityName, "city", null);
                            self.addSideBySide(layoutContainer, mainCountryLayoutContainer[0], cityLayoutContainerArray[0]);
                        }
                    }
                } else if ("4".equals(offset) && PelteTraApi.country.isEmpty()) {
                    jsonArray = response.optJSONArray("countries");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        self.addFilteredList(jsonArray, "Поиск страны", true);
                    }
                }

                // Offset "8" adds a searchable city list; false here versus true for countries is
                // passed to addFilteredList.
                if ("8".equals(offset)) {
                    jsonArray = response.optJSONArray("cities");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        self.addFilteredList(jsonArray, "Поиск города", false);
                    }
                }

                // Title priority is city name, then genre name joined with the country name by a
                // middle dot, then country name; for example genre "Jazz" with country "France"
                // gives "Jazz · France".
                if (cityInfo != null) {
                    title = cityInfo.optString("name");
                } else if (genreInfo != null) {
                    StringBuilder genreSb = new StringBuilder();
                    genreSb.append(genreInfo.optString("name"));
                    if (countryInfo != null) {
                        genreSb.append(" \u00b7 ").append(countryInfo.optString("name"));
                    }
                    title = genreSb.toString();
                } else if (countryInfo != null) {
                    title = countryInfo.optString("name");
                } else {
                    title = "";
                }

                // updateTitle is skipped when the cleaned title is blank or the title equals
                // currentTitle.
                if (!MainActivity.cleanValue(title).isEmpty() && !title.equals(self.currentTitle)) {
                    self.updateTitle(title);
                }

                // The total is shown only within 1 to 9,999,999; a missing field reads as 0
                // through optInt and is hidden.
                if (response.optInt("total") > 0 && response.optInt("total") < 10000000) {
                    TextView label = self.makeLabel("Радиостанций: " + response.optInt("total"), 13, -10193517, true);
                    label.setPadding(self.dp(3.0f), self.dp(4.0f), 0, self.dp(11.0f));
                    self.addToContent(label);
                }
                LinearLayout list = self.makeColumn();
                self.addToContent(list);

                // Rows go into the list first; a missing or empty stations array adds the
                // not-found text below it, while a reply with no stations key adds neither.
                if (response.has("stations")) {
                    JSONArray result = response.optJSONArray("stations");
                    self.addStationRows(result, list);

                    if (result == null || result.length() == 0) {
                        self.addSpacer(25);
                        TextView warning = self.makeLabel("Станций не найдено. Попробуйте другую страну, жанр или запрос.", 15, -10193517, false);
                        self.addToContent(warning);
                    }
                }

                JSONObject pagination = response.optJSONObject("pagination");
                // Pagination is passed even when absent (null), with the same list column the rows
                // went into.
                self.appendNextPage(pagination, list, false);
            }
            // Runs after every non-error branch, including the redirect and station branches.
            self.scrollView.scrollTo(0, 0);
        }
    }
}
