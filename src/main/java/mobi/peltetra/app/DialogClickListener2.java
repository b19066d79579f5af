/*
 * Serves two dialogs: action 0 routes a list choice from the offline dialog, and any other action
 * code treats the choice as a language index. A reload calls the current section's MainActivity
 * method again with renderingInPlace set. A language change bumps the activity's generation,
 * clears the back stack and rebuilds the whole interface.
 */
package mobi.peltetra.app;

import android.content.Context;
import android.content.DialogInterface;

// Handles dialog choices: the offline dialog's actions and the language picker.
public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public DialogClickListener2(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                // This inner switch handles only which 0, and its break leaves just the inner
                // switch. The which checks below still run, and none of them match for 0.
                switch (which) {
                    case 0:
                        // Reloads the current section
                        this.activity.renderingInPlace = true;
                        if (this.activity.currentSection.equals("my")) {
                            this.activity.showFavorites();
                        } else if (this.activity.currentSection.equals("genres")) {
                            this.activity.showGenres();
                        } else if (this.activity.currentSection.equals("search")) {
                            this.activity.openSearch();
                        } else if (this.activity.currentSection.equals("search_results")) {
                            this.activity.showSearchResults();
                        } else if (this.activity.currentSection.equals("tracks")) {
                            this.activity.history();
                        } else if (this.activity.currentSection.equals("discover")) {
                            this.activity.showDiscover();
                        } else if (this.activity.currentSection.equals("settings")) {
                            this.activity.showSettings();
                        } else if (this.activity.currentSection.startsWith("station_")) {
                            // The prefix "station_" is eight characters long, so substring(8)
                            // keeps what follows it; "station_42" gives "42".
                            this.activity.listen(this.activity.currentSection.substring(8));
                        } else if (this.activity.currentSection.equals("player")) {
                            this.activity.renderingInPlace = true;
                            this.activity.openPlayer();
                            this.activity.renderingInPlace = false;
                        } else {
                            this.activity.loadStations(this.activity.currentUrl, this.activity.currentTitle, false);
                        }
                        // Cleared after every branch, so the flag stays set only while the chosen
                        // method runs.
                        this.activity.renderingInPlace = false;
                        break;
                }
                if (which == 1) {
                    this.activity.showDiscover();
                }
                if (which == 2) {
                    this.activity.history();
                }
                if (which == 3) {
                    this.activity.showSleepTimerDialog();
                }
                if (which == 4) {
                    this.activity.showSettings();
                }
                break;
            default:
                // Stores the chosen language and rebuilds the interface
                dialog.dismiss();
                boolean english = false;
                // Only index 1 selects English; index 0 or any other index selects Russian.
                if (which == 1) {
                    english = true;
                }
                // When the chosen language is already active, nothing is saved or rebuilt and the
                // dialog is only dismissed.
                if (Translator.enabled != english) {
                    this.activity.getSharedPreferences("radio", Context.MODE_PRIVATE).edit().putString("language", english ? "en" : "ru").apply();
                    Translator.enabled = english;
                    // Incremented before the rebuild; this is the same counter that
                    // SettingsClickListener reads and hands to ResponseHandler.
                    this.activity.generation = this.activity.generation + 1;
                    this.activity.backStack.clear();
                    this.activity.buildUi();
                    this.activity.renderingInPlace = true;
                    this.activity.showSettings();
                    this.activity.renderingInPlace = false;
                    break;
                }
                break;
        }
    }
}
