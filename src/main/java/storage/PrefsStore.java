package storage;

import android.content.SharedPreferences;

/**
 * Holds the app's "radio" preferences for the helpers that clear stored data.
 */
public final class PrefsStore {
    public final SharedPreferences preferences;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
