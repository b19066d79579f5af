/*
 * Covers the settings screen and the periodic update check. Settings opens from the header menu
 * and includes a filtered country dialog, the timer, history, update and language rows, and link
 * rows that start ACTION_VIEW intents. The update test changes the server's latest version and
 * required flag between 30-minute checks and watches the offer dialog, then the gate that cannot
 * be dismissed. The static helpers read the newest alert dialog and its texts and find its input
 * field.
 */
package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

    /**
     * Returns the most recently shown alert dialog, which may be one already closed.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Joins the text of every TextView in the dialog, one per line, for contains checks.
     */
    static String dialogText(AlertDialog dialog) {
        StringBuilder out = new StringBuilder();
        for (android.widget.TextView view : texts(dialog.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            out.append(view.getText()).append('\n');
        }
        return out.toString();
    }

    /**
     * Depth-first search for the first EditText under the view, or null.
     */
    static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a row and expects the next started activity to be an ACTION_VIEW intent. Its data
     * string is returned.
     */
    private String opened(String row) {
        tap(row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Job 13: Settings from the header menu; country dialog with filter, timer, data, update info, language, links. */
    @Test
    public void settingsFromTheMenu() {
        launch("ru");
        waitForText("Популярные радиостанции");
        tap("PelteTra");
        // Item 4 of the header menu opens settings.
        shadowOf(dialog()).clickOnItem(4);
        idle();
        waitForText("Страна каталога");
        assertTrue(screen().contains("Все страны"));

        tap("Страна каталога");
        // The country dialog may appear only after its list loads, so the test waits for the
        // dialog and its filter field.
        waitUntil(() -> dialog() != null && field(dialog().getWindow().getDecorView()) != null);
        AlertDialog countries = dialog();
        assertTrue(dialogText(countries).contains("Все страны"));
        // The Latin "germ" still finds the Russian "Германия", and it hides "Все страны" and
        // unmatched countries.
        field(countries.getWindow().getDecorView()).setText("germ");
        idle();
        String filtered = dialogText(countries);
        assertTrue(filtered, filtered.contains("Германия"));
        assertFalse(filtered, filtered.contains("Польша") || filtered.contains("Все страны"));
        View row = find(countries.getWindow().getDecorView(), "Германия");
        // The label is not clickable, so the test climbs to its first clickable ancestor.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        assertFalse(countries.isShowing());
        // The choice is stored in the prefs and set on PelteTraApi.country at once.
        assertEquals("germany", prefs().getString("country", ""));
        assertEquals("germany", PelteTraApi.country);
        assertTrue(screen().contains("Германия"));

        tap("Остановка эфира по времени");
        // The sixth timer choice is 90 minutes.
        assertEquals("90 минут", shadowOf(dialog()).getItems()[5]);
        tap("Удалить историю станций");
        assertTrue(dialogText(dialog()).contains("недавних станций"));
        tap("Обновление приложения");
        assertTrue(dialogText(dialog()).contains("У вас последняя версия."));

        tap("Язык интерфейса");
        // Item 1 is English. The screen is rebuilt in English at once, and the chosen country
        // shows its English name.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("en", prefs().getString("language", ""));
        waitForText("Catalog country");
        String shown = screen();
        assertTrue(shown, shown.contains("Settings") && shown.contains("Germany") && shown.contains("Home"));

        // With the language now English, each link row opens its English address.
        assertEquals("https://stream-app.example/", opened("stream-app.example"));
        assertEquals("mailto:support@stream-app.example", opened("Support"));
        assertEquals("https://stream-app.example/en/privacy", opened("Privacy policy"));
        tap("Track history");
        waitForText("Music history · 0");
    }

    /** Job 16: the 30-minute update check, its dialog and button, then the update-required gate. */
    @Test
    public void periodicUpdateCheck() {
        // The server's values are saved here and restored in finally, so the changes do not
        // outlive this test even when an assertion fails.
        String latest = server.latest;
        try {
            launch("ru");
            waitForText("Популярные радиостанции");
            waitUntil(() -> !activity.updateCheckRunning);
            // The first check stores the reported version, 1.1.3, and opens no dialog.
            assertEquals("1.1.3", activity.getSharedPreferences("peltetra_update112", 0).getString("latest", ""));
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

            server.latest = "1.2.0";
            // 1,800,000 ms is 30 minutes, the interval between checks.
            wait(1800000);
            waitUntil(() -> dialog() != null);
            AlertDialog offer = dialog();
            assertTrue(dialogText(offer), dialogText(offer).contains("Новая версия: 1.2.0"));
            // A later check that reports the same version does not open a second dialog, so the
            // offer is still the latest one.
            wait(1800000);
            waitUntil(() -> !activity.updateCheckRunning);
            assertEquals(offer, dialog());
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://player.example/app", intent.getDataString());
            assertFalse(offer.isShowing());

            // Once an update is required, the next check shows a gate that cannot be cancelled.
            // Its button opens an activity, but the gate stays on screen.
            server.required = true;
            wait(1800000);
            waitUntil(() -> dialog() != offer);
            AlertDialog gate = dialog();
            assertTrue(PelteTraApi.updateRequired);
            assertTrue(dialogText(gate).contains("Чтобы продолжить, обновите приложение."));
            assertFalse(shadowOf(gate).isCancelable());
            gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertNotNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(gate.isShowing());
            // While an update is required, the screen from menu item 0 shows the no-connection
            // message.
            tap("PelteTra");
            shadowOf(dialog()).clickOnItem(0);
            waitForText("Нет связи с API");
        } finally {
            server.latest = latest;
            server.required = false;
            PelteTraApi.updateRequired = false;
        }
    }
}
