package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StationPageTest extends AppTest {

    private View described(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    private String opened(String row) {
        tap(row);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void stationPageTabsFavouriteVoteAndLinks() {
        launch("ru");
        tap("Волна FM");
        waitForText("Главные хиты каждый день.");
        assertTrue(screen().contains("Украина · Киев"));
        waitForText("Вы можете проголосовать один раз");
        int likes = Integer.parseInt(likesShown());
        tap("Нравится");
        waitForText("Вы уже голосовали за эту радиостанцию");
        assertEquals("Спасибо за лайк!", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), likesShown());
        assertTrue(find(activity.getWindow().getDecorView(), "Не нравится") == null);

        described("Добавить в избранное").performClick();
        idle();
        assertTrue(prefs().getString("favorites", "").contains("volna-fm"));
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
    }

    /** The like counter: the first number after "Оценка". */
    private String likesShown() {
        String[] lines = screen().split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].equals("Оценка")) {
                return lines[i + 1];
            }
        }
        return "";
    }
}
