/*
 * Opens the Волна FM page in Russian and checks the collapsed description, a single vote, toggling
 * the favourite, the frequency and contact tabs, and the fall-back to the saved catalog copy. A
 * second test checks that logos and flags land in ImageLoader's bitmap cache. It also checks that
 * load shows a cached bitmap at once and otherwise a placeholder icon.
 */
package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StationPageTest extends AppTest {

    /**
     * Taps a row and returns the data string of the activity it started.
     */
    private String opened(String row) {
        tap(row);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void stationPageTabsFavouriteVoteAndLinks() {
        launch("ru");
        tap("Волна FM");
        waitForText("Главные хиты каждый день.");
        // The description is cut to four lines until "Читать полностью" raises the limit to
        // Integer.MAX_VALUE.
        TextView about = find(activity.getWindow().getDecorView(), "Главные хиты");
        assertEquals(4, about.getMaxLines());
        tap("Читать полностью");
        assertEquals(Integer.MAX_VALUE, about.getMaxLines());
        assertTrue(screen().contains("Украина · Киев"));
        waitForText("Вы можете проголосовать один раз");
        // Likes are read before voting. Afterwards the count is one higher and "Не нравится" is
        // gone, so only one vote can be cast.
        int likes = Integer.parseInt(likesShown());
        tap("Нравится");
        waitForText("Вы уже голосовали за эту радиостанцию");
        assertEquals("Спасибо за лайк!", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), likesShown());
        assertTrue(find(activity.getWindow().getDecorView(), "Не нравится") == null);

        described("Добавить в избранное").performClick();
        idle();
        assertTrue(prefs().getString("favorites", "").contains("volna-fm"));
        // Removing the only favourite leaves an empty JSON array, not a missing key.
        described("Удалить из избранного").performClick();
        idle();
        assertEquals("[]", prefs().getString("favorites", ""));

        tap("Частоты");
        waitForText("99.5");
        tap("Контакты");
        assertEquals("https://volna.example/", opened("Официальный сайт"));
        assertEquals("tel:+380441234567", opened("Позвонить"));
        assertEquals("mailto:info@volna.example", opened("Электронная почта"));
        assertEquals("https://t.me/volnafm", opened("telegram"));

        // The API is unreachable: the page comes back from the saved copy, with the notice.
        PelteTraApi.updateRequired = true;
        tap("PelteTra");
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitForText("сохранённая копия каталога");
        assertTrue(screen().contains("Главные хиты каждый день."));
    }

    /** The like counter: the first number after "Оценка". */
    private String likesShown() {
        // Returns the line right after the first "Оценка" line, or an empty string when there is
        // none.
        String[] lines = screen().split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].equals("Оценка")) {
                return lines[i + 1];
            }
        }
        return "";
    }

    @Test
    public void logosAndFlagsAreCachedOverPlaceholders() {
        launch("ru");
        // Cache keys are full addresses: the API base without "/api.php", followed by the image
        // path.
        String site = PelteTraApi.BASE.replace("/api.php", "");
        waitForText("Волна FM");
        // The logo is the first child of the row two levels above the station name.
        ImageView logo = (ImageView) ((ViewGroup) find(activity.getWindow().getDecorView(), "Волна FM").getParent().getParent()).getChildAt(0);
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        // The view shows the very Bitmap held in the cache, not a copy.
        assertSame(((BitmapDrawable) logo.getDrawable()).getBitmap(), ImageLoader.bitmapCache.get(site + "/logos/volna-fm.png"));
        tab("Каталог");
        waitUntil(() -> ImageLoader.bitmapCache.get(site + "/flags/ua.png") != null);

        ImageView view = new ImageView(activity);
        // A path never loaded before is unique because of nanoTime. It gets an IconDrawable
        // placeholder at once, while a cached path gets its bitmap within the same call.
        ImageLoader.load(view, "/logos/new-" + System.nanoTime() + ".png", true);
        assertTrue(view.getDrawable() instanceof IconDrawable);
        ImageLoader.load(view, "/logos/volna-fm.png", true);
        assertSame(ImageLoader.bitmapCache.get(site + "/logos/volna-fm.png"), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
