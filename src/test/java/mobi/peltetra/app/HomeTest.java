package mobi.peltetra.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeListsPopularAndNewStations() {
        launch("ru");
        waitForText("Популярные радиостанции");
        String shown = screen();
        assertTrue(shown, shown.contains("Новинки каталога"));
    }
}
