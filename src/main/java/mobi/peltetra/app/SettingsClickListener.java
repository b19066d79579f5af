/*
 * Maps an integer action code to MainActivity calls, so one Runnable class can serve many buttons
 * and menu entries. Most codes navigate: they open a section, load a catalogue list built with
 * PelteTraApi.buildUrl, or open a link. A few do more work here: code 14 shows the language
 * picker, code 26 connects the playback controller and restores the last station, and code 27
 * builds the first-run language and country dialog. Several codes lead to the same call, and
 * unknown codes reload the current list.
 */
package mobi.peltetra.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.dispatch2.TaskRunner;

// Runs one of MainActivity's actions, chosen by the action code.
public final class SettingsClickListener implements Runnable {

    public final int action;
    public final MainActivity activity;

    public SettingsClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (this.action) {

            case 0:
                this.activity.initialize();
                break;
            case 1:
                // Codes 1, 8, 23 and 28 all reach showDiscover.
                this.activity.showDiscover();
                break;
            case 2:
                // Codes 2 and 5 load the same home list and title. They differ only in the last
                // loadStations argument: true here, false in code 5.
                this.activity.loadStations(PelteTraApi.buildUrl(0), "Главная", true);
                break;
            case 3:
                // Codes 3 and 13 open the same countries list.
                this.activity.loadStations(PelteTraApi.buildUrl(4), "Страны мира", true);
                break;
            case 4:
                this.activity.history();
                break;
            case 5:
                this.activity.loadStations(PelteTraApi.buildUrl(0), "Главная", false);
                break;
            case 6:
                this.activity.openSearch();
                break;
            case 7:
                // The list parameter picks the catalogue subset; code 9 uses "new" the same way.
                this.activity.loadStations(PelteTraApi.buildUrl(0, "list", "popular"), "Популярные радиостанции", true);
                break;
            case 8:
                this.activity.showDiscover();
                break;
            case 9:
                this.activity.loadStations(PelteTraApi.buildUrl(0, "list", "new"), "Новинки каталога", true);
                break;
            case 10:
                // Codes 10 and 11 both open settings, codes 4 and 19 both open history, and codes
                // 21 and 24 both open the tracks section.
                this.activity.showSettings();
                break;
            case 11:
                this.activity.showSettings();
                break;
            case 12:
                this.activity.showGenres();
                break;
            case 13:
                this.activity.loadStations(PelteTraApi.buildUrl(4), "Страны мира", true);
                break;
            case 14: {
                // Interface language picker
                String[] languages = {"Русский", "English"};
                // Action 1 sends the pick to the language branch of DialogClickListener2, which
                // saves and rebuilds only when the choice differs from the active language.
                LocalizedDialogBuilder builder = new LocalizedDialogBuilder(this.activity);
                builder.setLocalizedTitle(Translator.translate("Язык интерфейса"));
                // The checked row is 1 when Translator.enabled is set, otherwise 0, so the order
                // of the languages array must stay Russian then English.
                builder.setLocalizedSingleChoiceItems(languages, Translator.enabled ? 1 : 0, new DialogClickListener2(this.activity, 1));
                builder.setLocalizedNegativeButton(Translator.translate("Отмена"), null);
                builder.show();
                break;
            }
            case 15: {
                // The generation is read before the request starts and handed to ResponseHandler
                // with code 0. The handler therefore holds the value from when loading began, even
                // if a language change increments it meanwhile.
                int generation = this.activity.generation;
                this.activity.loadJson(PelteTraApi.buildUrl(4), new ResponseHandler(this.activity, generation, 0));
                break;
            }
            case 16:
                this.activity.openLink("mailto:support@stream-app.example");
                break;
            case 17:
                // The English page is used when Translator.enabled is set, and the default page
                // otherwise.
                this.activity.openLink(Translator.enabled ? "https://stream-app.example/en/privacy" : "https://stream-app.example/privacy");
                break;
            case 18:
                this.activity.showSleepTimerDialog();
                break;
            case 19:
                this.activity.history();
                break;
            case 20:
                // openSection takes a section key and a Russian phrase; codes 20, 21 and 24 use
                // it.
                this.activity.openSection("recent", "недавних станций");
                break;
            case 21:
                this.activity.openSection("tracks", "истории треков");
                break;
            case 22:
                this.activity.openLink("https://stream-app.example/");
                break;
            case 23:
                this.activity.showDiscover();
                break;
            case 24:
                this.activity.openSection("tracks", "истории треков");
                break;
            case 25:
                // getString returns an empty string when no "latest" value has been stored, and
                // that empty value is still passed to showUpdateInfo with true.
                this.activity.showUpdateInfo(this.activity.getSharedPreferences("peltetra_update112", 0).getString("latest", ""), true);
                break;
            case 26: {
                // Connects to the playback controller and restores the last station
                MainActivity activity = this.activity;
                // The get() on controllerFuture is inside the try, so if it throws, or anything
                // later in this block throws, the toast below is shown instead.
                try {
                    (activity.controller = (r0.w_2) activity.controllerFuture.get()).T(new ActivityRefresher(activity));
                    // When playback was requested before the connection existed, the flag is
                    // cleared before startPlayback so the request is served only once.
                    if (activity.playOnConnect && activity.currentStation != null) {
                        activity.playOnConnect = false;
                        activity.startPlayback();
                    } else if (activity.controller.M0() != null) {
                        // The saved station is parsed back from the "last" preference. An empty or
                        // malformed value throws, and the exception is swallowed, so
                        // currentStation keeps its old value while updatePlayerUi still runs.
                        String last = activity.getSharedPreferences("radio", Context.MODE_PRIVATE).getString("last", "");
                        try {
                            activity.currentStation = new JSONObject(last);
                        } catch (Exception e) {
                        }
                        activity.updatePlayerUi();
                    }
                } catch (Exception e) {
                    activity.showToast("Не удалось подключить плеер");
                }
                break;
            }
            case 27: {
                // First-run dialog for choosing the language and the country
                MainActivity activity = this.activity;
                // Nothing is built once the activity is finishing.
                if (!activity.isFinishing()) {
                    // pendingEnglish starts from the active language and pendingCountry is
                    // cleared, so the dialog shows the current state until the user picks
                    // otherwise.
                    activity.pendingEnglish = Translator.enabled;
                    activity.pendingCountry = null;
                    // The one-element array lets the continue TaskRunner, created before the
                    // dialog exists, reach the dialog once it is created and stored below.
                    AlertDialog[] dialogs = new AlertDialog[1];
                    LinearLayout layout = activity.makeColumn();
                    layout.setPadding(activity.dp(21.0F), activity.dp(19.0F), activity.dp(21.0F), activity.dp(20.0F));
                    ImageView logo = new ImageView(activity);
                    logo.setImageResource(2130968668);
                    LinearLayout logoRow = activity.createRow();
                    logoRow.setGravity(Gravity.CENTER);
                    logoRow.addView(logo, new LinearLayout.LayoutParams(activity.dp(78.0F), activity.dp(78.0F)));
                    layout.addView(logoRow);
                    TextView title = activity.makeLabel("StreamApp", 24, -15721160, true);
                    title.setGravity(Gravity.CENTER);
                    // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout sizes, so the title
                    // spans the full width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.topMargin = activity.dp(7.0F);
                    layout.addView(title, params);
                    CleanTextView languageLabel = activity.makeLabel(activity.pendingEnglish ? "Language" : "Язык", 16, -15721160, true);
                    languageLabel.setPadding(0, activity.dp(17.0F), 0, activity.dp(9.0F));
                    layout.addView(languageLabel);
                    ViewGroup languageRow = activity.createRow();
                    ShowMoreButton russianButton = activity.makeButton("Русский", new NoOpRunnable());
                    ShowMoreButton englishButton = activity.makeButton("English", new NoOpRunnable());
                    SpannableString russianText = activity.iconText(2130968671, "Русский");
                    TextView.BufferType type = TextView.BufferType.SPANNABLE;
                    russianButton.setText(russianText, type);
                    englishButton.setText(activity.iconText(2130968670, "English"), type);
                    russianButton.setAllCaps(false);
                    englishButton.setAllCaps(false);
                    russianButton.setGravity(Gravity.CENTER);
                    englishButton.setGravity(Gravity.CENTER);
                    // Zero width with weight 1 on both buttons splits the row into two equal
                    // halves, and the English half is inset by an 8 dp left margin.
                    languageRow.addView(russianButton, new LinearLayout.LayoutParams(0, activity.dp(49.0F), 1.0F));
                    LinearLayout.LayoutParams englishParams = new LinearLayout.LayoutParams(0, activity.dp(49.0F), 1.0F);
                    englishParams.leftMargin = activity.dp(8.0F);
                    languageRow.addView(englishButton, englishParams);
                    layout.addView(languageRow);
                    // Both language buttons are handed to one TaskRunner so their selected look
                    // can be switched together.
                    TaskRunner languageSelection = new TaskRunner(activity, russianButton, englishButton, 8);
                    CleanTextView countryLabel = activity.makeLabel(activity.pendingEnglish ? "Country" : "Страна", 16, -15721160, true);
                    countryLabel.setPadding(0, activity.dp(18.0F), 0, activity.dp(8.0F));
                    layout.addView(countryLabel);
                    ShowMoreButton countryButton = activity.makeButton(activity.selectedCountryName(), new NoOpRunnable());
                    countryButton.setTextSize(14.0F);
                    countryButton.setGravity(Gravity.CENTER_VERTICAL);
                    countryButton.setBackground(activity.createCardBackground(-919810, 13, -1511432));
                    countryButton.setPadding(activity.dp(14.0F), 0, activity.dp(14.0F), 0);
                    // Clicks on the country button go to ClickHandler with code 2, which also
                    // receives the button itself.
                    countryButton.setOnClickListener(new ClickHandler(activity, countryButton, 2));
                    layout.addView(countryButton, new LinearLayout.LayoutParams(-1, activity.dp(52.0F)));
                    CleanTextView hint = activity.makeLabel(activity.pendingEnglish ? "You can change these choices later in Settings."
                            : "Этот выбор можно изменить позже в настройках.",
                            11, -10193517, false);
                    hint.setPadding(0, activity.dp(11.0F), 0, activity.dp(14.0F));
                    hint.setGravity(Gravity.CENTER);
                    layout.addView(hint);
                    ShowMoreButton continueButton = activity.makeButton(activity.pendingEnglish ? "Continue" : "Продолжить",
                            new app.dispatch.TaskRunner(activity, dialogs, 10));
                    continueButton.setTextSize(15.0F);
                    continueButton.setTypeface(null, Typeface.BOLD);
                    continueButton.setTextColor(-1);
                    continueButton.setBackground(activity.gradient(-16221190, -13214759, 14));
                    layout.addView(continueButton, new LinearLayout.LayoutParams(-1, activity.dp(54.0F)));
                    LanguageTextUpdater updater = new LanguageTextUpdater(activity, languageSelection, languageLabel, countryLabel, countryButton, hint, continueButton);
                    // setOnClickListener replaces any click listener makeButton set up. Both
                    // language buttons use LanguageChoiceListener, with index 0 or 1 and one
                    // shared updater.
                    russianButton.setOnClickListener(new LanguageChoiceListener(activity, updater, 0));
                    englishButton.setOnClickListener(new LanguageChoiceListener(activity, updater, 1));
                    // The updater is run once so every label starts in the language held in
                    // pendingEnglish.
                    updater.run();
                    LocalizedDialogBuilder builder = new LocalizedDialogBuilder(activity);
                    builder.setContentLayout(layout);
                    (dialogs[0] = builder.setCancelable(false).create()).setCanceledOnTouchOutside(false);
                    dialogs[0].show();
                    dialogs[0].getWindow().setBackgroundDrawable(activity.createRoundedBackground(-1, 22));
                    // The width is 93% of the screen width, truncated; for example, 1080 pixels
                    // gives 1004. The height wraps the content.
                    dialogs[0].getWindow()
                            .setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.93), -2);
                }
                break;
            }
            case 28:
                this.activity.showDiscover();
                break;

            default:
                // Any code without its own case reloads the current URL and title, with false as
                // the last argument.
                this.activity.loadStations(this.activity.currentUrl, this.activity.currentTitle, false);
                break;
        }
    }
}
