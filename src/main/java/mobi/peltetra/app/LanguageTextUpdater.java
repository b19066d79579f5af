/*
 * Runs readyCallback first and then sets the text of each label from MainActivity.pendingEnglish.
 * A LanguageChoiceListener click flips that flag and calls run, so the screen is relabelled in
 * place without being rebuilt.
 */
package mobi.peltetra.app;

/**
 * Relabels the language choice screen; pendingEnglish picks English labels when true and Russian
 * when false.
 */
public final class LanguageTextUpdater implements Runnable {
    public final MainActivity activity;

    /**
     * Runs at the start of every run call, ahead of all the label updates.
     */
    public final Runnable readyCallback;

    public final CleanTextView languageLabel;

    public final CleanTextView countryLabel;

    public final ShowMoreButton selectionLabel;

    public final CleanTextView noteLabel;

    public final ShowMoreButton continueButton;

    public LanguageTextUpdater(MainActivity activity, Runnable readyCallback, CleanTextView languageLabel, CleanTextView countryLabel, ShowMoreButton selectionLabel, CleanTextView noteLabel, ShowMoreButton continueButton) {
        this.activity = activity;
        this.readyCallback = readyCallback;
        this.languageLabel = languageLabel;
        this.countryLabel = countryLabel;
        this.selectionLabel = selectionLabel;
        this.noteLabel = noteLabel;
        this.continueButton = continueButton;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        this.readyCallback.run();
        this.languageLabel.setText(activity.pendingEnglish ? "Language" : "Язык");
        this.countryLabel.setText(activity.pendingEnglish ? "Country" : "Страна");
        // This text comes from selectedCountryName rather than from a fixed pair of strings, so
        // its language follows whatever that method returns for the current flag.
        this.selectionLabel.setText(activity.selectedCountryName());
        this.noteLabel.setText(activity.pendingEnglish ? "You can change these choices later in Settings."
                : "Этот выбор можно изменить позже в настройках.");
        this.continueButton.setText(activity.pendingEnglish ? "Continue" : "Продолжить");
    }
}
