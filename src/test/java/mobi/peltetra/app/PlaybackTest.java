/*
 * Plays stations through the UI and the running RadioService. It checks the player screen, volume
 * and pause, the last station restored after a relaunch, favourites and recent stations, clearing
 * track history, retries of a dead stream, the sleep timer and the service's lifecycle. The
 * helpers find views by type, confirm dialogs and open a station page before playing it. The
 * service is reached through its static instance, which onDestroy sets to null.
 */
package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlaybackTest extends AppTest {

    /** Waits while the player bar's one-second refresh runs. */
    private void until(BooleanSupplier condition) {
        // Each check waits one second first, so the bar's refresh has updated the screen before
        // the condition is read.
        waitUntil(() -> {
            wait(1000);
            return condition.getAsBoolean();
        });
    }

    private q.H_2 player() {
        return (q.H_2) RadioService.getPlayer(RadioService.instance);
    }

    /**
     * Depth-first search: the root first, then the children in order. It returns the first view of
     * the type, or null.
     */
    private <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = view(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A negative item presses the positive button of a yes/no dialog, and otherwise clicks that
     * list item. The idle then runs the work the click posted.
     */
    private void confirm(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (item < 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            shadowOf(dialog).clickOnItem(item);
        }
        idle();
    }

    private void playFromPage(String station) {
        tap(station);
        // The station page has loaded once its "Оценка" block shows.
        waitForText("Оценка");
        tap("Слушать эфир");
    }

    @Test
    public void playsWithPlayerScreenHistoryAndRestoresLastStation() {
        launch("ru");
        playFromPage("Волна FM");
        until(() -> screen().contains("Океан Эльзы — Обійми"));
        tap("Океан Эльзы — Обійми");
        waitForText("● ПРЯМОЙ ЭФИР");
        assertTrue(screen().contains("MP3 · 128 кбит/с · Pop"));
        View root = activity.getWindow().getDecorView();
        assertTrue(view(root, EqualizerView.class).animating);
        SeekBar volume = view(root, SeekBar.class);
        // A progress of 40 gives a volume of 0.4, so volume is progress divided by 100.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        assertEquals(0.4f, player().getVolume(), 0.001);
        described("Приостановить эфир").performClick();
        until(() -> screen().contains("Эфир на паузе"));
        assertFalse(player().isPlaying() || view(root, EqualizerView.class).animating);

        // The activity is torn down fully, and launch() without a language uses the stored one.
        // The last station comes back paused, and one tap resumes it.
        controller.pause().stop().destroy();
        launch();
        until(() -> screen().contains("Волна FM\nЭфир на паузе"));
        described("Слушать эфир или поставить на паузу").performClick();
        until(() -> player().isPlaying() && screen().contains("Волна FM\nОкеан Эльзы"));
    }

    @Test
    public void myFavouritesByLongPressAndRecentStationsCleared() {
        launch("ru");
        playFromPage("Волна FM");
        until(() -> player().isPlaying());
        tab("Моё");
        waitForText("0 избранных · 1 недавно прослушанных");
        ((View) find(activity.getWindow().getDecorView(), "Украина").getParent().getParent()).performLongClick();
        idle();
        waitForText("1 избранных · 1 недавно прослушанных");
        tap("Очистить");
        // Clearing removes both the recent list and the last-played station from the prefs.
        confirm(-1);
        assertNull(prefs().getString("recent", null));
        assertNull(prefs().getString("last", null));
    }

    @Test
    public void trackHistoryClearedAfterConfirmation() {
        launch("ru");
        playFromPage("Волна FM");
        until(() -> screen().contains("Океан Эльзы — Обійми"));
        tab("Эфир");
        tap("История треков");
        waitForText("Волна FM · ");
        assertTrue(prefs().getString("tracks", "").contains("Океан Эльзы — Обійми"));
        tap("Очистить историю треков");
        confirm(-1);
        assertNull(prefs().getString("tracks", null));
    }

    @Test
    public void deadStreamShowsItsErrorAndIsRetriedThreeTimes() {
        launch("ru");
        tab("Поиск");
        view(activity.getWindow().getDecorView(), android.widget.EditText.class).setText("Тишина");
        until(() -> screen().contains("Тишина FM"));
        playFromPage("Тишина FM");
        waitForText("Не удалось воспроизвести эфир");
        // For each retry the count is awaited, and then the test waits 3000 × retry ms (3, 6 and 9
        // s) before the next attempt is expected.
        for (int retry = 1; retry <= 3; retry++) {
            int tries = retry;
            waitUntil(() -> RadioService.getRetries(RadioService.instance) == tries);
            assertTrue(player().O());
            wait(3000 * retry);
        }
        // After the third attempt fails no fourth one starts, and the count stays at 3.
        waitUntil(() -> !player().O());
        assertEquals(3, RadioService.getRetries(RadioService.instance));
        tab("Эфир");
        waitForText("Повторить эфир");
        assertTrue(screen().contains("Ошибка\nТишина FM"));
    }

    @Test
    public void sleepTimerStopsPlaybackAndOffCancelsIt() {
        launch("ru");
        playFromPage("Волна FM");
        until(() -> player().isPlaying());
        tab("Эфир");
        tap("Таймер сна");
        // Item 1 is the 15-minute choice.
        confirm(1);
        waitForText("Эфир остановится через 15 мин");
        // The player state is unchanged two seconds before the 15 minutes are up and has changed
        // two seconds later, so the stop comes when the timer ends.
        wait(15 * 60000 - 2000);
        assertTrue(player().O());
        wait(2000);
        assertFalse(player().O());
        until(() -> screen().contains("Таймер выключен"));

        described("Слушать станцию").performClick();
        tap("Таймер сна");
        // Item 2 sets a timer and item 0 switches it off. After 31 minutes the player state is as
        // before, so the switched-off timer did not fire.
        confirm(2);
        tap("Таймер сна");
        confirm(0);
        waitForText("Таймер выключен");
        wait(31 * 60000);
        assertTrue(player().O());
    }

    @Test
    public void serviceServesItsOwnPackageStopsWhenIdleAndReleasesOnDestroy() {
        launch("ru");
        playFromPage("Волна FM");
        until(() -> player().isPlaying());
        RadioService service = RadioService.instance;
        // A session is given only to the app's own package, and another package gets null.
        assertNull(service.onGetSession(new r0.q0(new s0.Z_2("other.app"), false)));
        assertTrue(service.onGetSession(new r0.q0(new s0.Z_2(activity.getPackageName()), false)) != null);
        // Removing the task while playing leaves the service running. After a pause, the same call
        // makes it stop itself.
        service.onTaskRemoved(new Intent());
        assertFalse(shadowOf(service).isStoppedBySelf());
        player().pause();
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The player is held before onDestroy, because onDestroy clears it from the service. The
        // timer is set so that onDestroy's reset of sleepAt to 0 can be seen.
        q.H_2 player = player();
        RadioService.timer(15);
        service.onDestroy();
        assertNull(RadioService.instance);
        assertNull(RadioService.getPlayer(service));
        assertEquals(0, RadioService.sleepAt);
        assertTrue(player.Z);
    }
}
