/*
 * Checks the Russian home screen for a user whose stored catalog country is Ukraine: the hero and
 * search blocks, popular stations followed by new ones, and the two "Все" links into full lists.
 * It also filters the full popular list by city through a popup picker. The country must be in the
 * prefs before launch, because the first screen loads that country's stations. Rows are counted
 * from the screen text by each row's country part.
 */
package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class HomeTest extends AppTest {

    /** Station rows on screen: their place line "city · country · genre". */
    int rows(String country) {
        // The -1 limit keeps trailing empty pieces, so the piece count is always one more than the
        // number of separators: two rows give three pieces, so the result is 2.
        return screen().split(" · " + country + " · ", -1).length - 1;
    }

    @Test
    public void homeHeroPopularNewAndAllLinks() {
        // commit writes synchronously, so the country is stored before launch reads it.
        prefs().edit().putString("country", "ukraine").putString("country_name_ru", "Украина").commit();
        launch("ru");
        waitForText("Новинки каталога");
        String shown = screen();
        assertTrue(shown, shown.contains("Радиостанции\nвыбранной страны") && shown.contains("Поиск радиостанций"));
        // 13 Ukrainian stations: 8 popular, then 5 new.
        assertEquals(13, rows("Украина"));
        // Детское радио appears below the new-stations heading, so it is one of the five new rows.
        assertTrue(shown.indexOf("Детское радио") > shown.indexOf("Новинки каталога"));
        tap("Все");
        waitForText("Радиостанций: 13");
        assertEquals("Популярные радиостанции", activity.currentTitle);
        assertEquals(13, rows("Украина"));
        tap("Все города");
        // The city picker opens in a popup window outside the activity's content layout, so it is
        // read from the latest popup.
        View picker = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> find(picker, "Одесса") != null);
        View city = find(picker, "Одесса");
        ((View) city.getParent()).performClick();
        waitForText("Радиостанций: 2");
        assertTrue(activity.currentUrl.contains("city=odessa") && screen().contains("Море FM"));
        // The first back step undoes the city filter, and the second leaves the full list for
        // home.
        activity.onBackPressed();
        activity.onBackPressed();
        waitForText("Новинки каталога");
        java.util.List<android.widget.TextView> links = new java.util.ArrayList<>();
        // The home screen has two "Все" links: the first opens popular stations and the second
        // opens the new ones.
        for (android.widget.TextView view : texts(activity.contentLayout, new java.util.ArrayList<>())) {
            if (view.getText().toString().equals("Все")) {
                links.add(view);
            }
        }
        assertEquals(2, links.size());
        links.get(1).performClick();
        waitForText("Радиостанций: 13");
        assertEquals("Новинки каталога", activity.currentTitle);
        assertTrue(screen().indexOf("Тишина FM") < screen().indexOf("Детское радио"));
    }
}
