/*
 * Maps fixed Russian interface strings to English through two tables built once when the class is
 * first loaded and never changed afterwards. The class is never instantiated; every caller goes
 * through the static translate method, which reads the shared enabled flag on each call. The
 * exact-label table is consulted first, and only on a miss does translate scan the prefix table. A
 * prefix hit rewrites just the leading part and copies the rest of the string, such as a count or
 * a user query, unchanged.
 */
package mobi.peltetra.app;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Translates Russian UI labels to English, either by exact match or by a known
 * prefix. When {@link #enabled} is false, text is returned unchanged.
 */
public abstract class Translator {
    /**
     * Volatile so that a change made on one thread is seen by the next translate call on any other
     * thread. It starts as false, so translate returns its input unchanged until something sets it
     * to true.
     */
    public static volatile boolean enabled;

    /**
     * Raw map whose keys and values must all be String, because translate casts the looked-up
     * value to String. Its keys are whole labels and match only on full equality, so "20 минут" is
     * returned as is even though "15 минут" has an entry.
     */
    public static final Map translations;
    /**
     * Keys here are leading fragments of composed text. No key is currently a prefix of another
     * key, which matters because the HashMap iteration order in translate is unspecified: an
     * overlapping pair could make either entry win.
     */
    public static final Map prefixTranslations;

    static {
        // All entries are put into this local map before it is wrapped as read-only. New labels
        // must be added here, ahead of the wrap at the end of this block.
        Map m = new HashMap();
        m.put("Главная", "Home");
        m.put("Обзор", "Overview");
        m.put("Каталог", "Catalog");
        m.put("Поиск", "Search");
        m.put("Моё", "My Radio");
        m.put("Эфир", "Live");
        m.put("Настройки", "Settings");
        m.put("Моё радио", "My Radio");
        m.put("Радиостанция", "Radio station");
        m.put("Радиостанции", "Radio stations");
        m.put("Жанры", "Genres");
        m.put("Страны", "Countries");
        m.put("Города", "Cities");
        m.put("Все", "All");
        m.put("Все страны", "All countries");
        m.put("Страны мира", "Countries of the world");
        m.put("Мировое радио", "World radio");
        m.put("Выбрать страну", "Choose country");
        m.put("Язык интерфейса", "App language");
        m.put("Страна каталога", "Catalog country");
        m.put("Все страны мира", "All countries");
        m.put("Выбрана страна", "Selected country");
        m.put("Русский", "Russian");
        m.put("Английский", "English");
        m.put("Все радиостанции", "All stations");
        m.put("Поиск по каталогу", "Catalog search");
        m.put("Поиск радио", "Search radio");
        m.put("Результаты поиска", "Search results");
        m.put("Поиск по названию радиостанции", "Search by station name");
        m.put("Начни вводить название…", "Start typing a name…");
        m.put("Посмотреть все результаты  →", "See all results  →");
        m.put("Найди свою волну", "Find your station");
        m.put("ПОИСК PELTETRA", "PELTETRA SEARCH");
        m.put("Ищем радиостанции…", "Searching for stations…");
        m.put("Найденные станции", "Found stations");
        m.put("Искать по категориям", "Browse categories");
        m.put("Музыка для тебя", "Music for you");
        m.put("Популярные жанры", "Popular genres");
        m.put("Поиск жанра", "Search genres");
        m.put("Поиск страны", "Search countries");
        m.put("Поиск города", "Search cities");
        m.put("Поиск по всем странам", "Search all countries");
        m.put("Поиск по всем городам", "Search all cities");
        m.put("Популярные", "Popular");
        m.put("Новинки каталога", "New additions");
        m.put("Популярные радиостанции", "Popular radio stations");
        m.put("Новые радиостанции", "New radio stations");
        m.put("Страны этого жанра", "Countries in this genre");
        m.put("Алфавит городов", "City alphabet");
        m.put("Страны по алфавиту", "Countries alphabetically");
        m.put("Поиск всех стран", "Browse countries");
        m.put("Открыть список стран", "Open country list");
        m.put("Города на", "Cities starting with");
        m.put("Выбрать город", "Choose city");
        m.put("Показать ещё", "Show more");
        m.put("Загрузка…", "Loading…");
        m.put("Загружаем страны…", "Loading countries…");
        m.put("Загружаем радиостанции…", "Loading stations…");
        m.put("Ничего не найдено", "Nothing found");
        m.put("Нет данных станции", "Station information unavailable");
        m.put("Не удалось найти ссылку на эфир", "Stream link unavailable");
        m.put("Нет данных радиостанции", "Station details unavailable");
        m.put("Интернет-радио", "Internet radio");
        m.put("Слушать эфир", "Listen live");
        m.put("Пауза", "Pause");
        m.put("СЕЙЧАС В ЭФИРЕ", "NOW PLAYING");
        m.put("СЕЙЧАС", "NOW");
        m.put("ПРЯМОЙ ЭФИР", "LIVE");
        m.put("Эфир на паузе", "Playback paused");
        m.put("Подключение к эфиру…", "Connecting to stream…");
        m.put("Выберите эфир", "Select a stream");
        m.put("В избранное", "Add to favorites");
        m.put("В избранном", "In favorites");
        m.put("Добавить в избранное", "Add to favorites");
        m.put("Удалить из избранного", "Remove from favorites");
        m.put("Добавлено в избранное", "Added to favorites");
        m.put("Удалено из избранного", "Removed from favorites");
        m.put("Таймер сна", "Sleep timer");
        m.put("Таймер выключен", "Timer off");
        m.put("Выключить таймер", "Turn off timer");
        m.put("15 минут", "15 minutes");
        m.put("30 минут", "30 minutes");
        m.put("45 минут", "45 minutes");
        m.put("60 минут", "60 minutes");
        m.put("90 минут", "90 minutes");
        m.put("Официальный сайт", "Official website");
        m.put("Сайт", "Website");
        m.put("Позвонить", "Call");
        m.put("Адрес", "Address");
        m.put("Телефон", "Phone");
        m.put("Электронная почта", "Email");
        m.put("Контакты", "Contacts");
        m.put("Похожие", "Similar");
        m.put("Каналы", "Channels");
        m.put("Частоты", "Frequencies");
        m.put("Частоты вещания", "Broadcast frequencies");
        m.put("Похожие радиостанции", "Similar radio stations");
        m.put("Все похожие  ›", "All similar  ›");
        m.put("Нравится", "Like");
        m.put("Не нравится", "Dislike");
        m.put("Оценка", "Rating");
        m.put("Спасибо за лайк!", "Thanks for your like!");
        m.put("Спасибо за отзыв!", "Thanks for your feedback!");
        m.put("Вы уже голосовали за эту радиостанцию", "You have already voted for this station");
        m.put("Отправка реакции…", "Sending reaction…");
        m.put("Не удалось отправить реакцию", "Could not send reaction");
        m.put("Вы можете проголосовать один раз", "You can vote only once");
        m.put("ТВОЯ КОЛЛЕКЦИЯ", "YOUR COLLECTION");
        m.put("Избранные станции", "Favorite stations");
        m.put("Недавно слушали", "Recently played");
        m.put("История треков", "Track history");
        m.put("История музыки", "Music history");
        m.put("Недавние станции", "Recent stations");
        m.put("Библиотека и настройки", "Library and settings");
        m.put("Сохраняй любимые станции", "Save your favorite stations");
        m.put("Открыть каталог", "Open catalog");
        m.put("Популярное радио", "Popular radio");
        m.put("Здесь будет история", "Your history will appear here");
        m.put("Музыкальная история пока пуста", "No track history yet");
        m.put("Очистить историю", "Clear history");
        m.put("Моё прослушивание", "My listening");
        m.put("Остановка эфира по времени", "Stop playback after a delay");
        m.put("Последние композиции в эфире", "Recently played tracks");
        m.put("Управление данными", "Manage data");
        m.put("Очистить недавние станции", "Clear recent stations");
        m.put("Удалить историю станций", "Remove listening history");
        m.put("Очистить историю треков", "Clear track history");
        m.put("Удалить названия композиций", "Remove track titles");
        m.put("Очистить данные?", "Clear data?");
        m.put("Отмена", "Cancel");
        m.put("Очистить", "Clear");
        m.put("История очищена", "History cleared");
        m.put("Закрыть", "Close");
        m.put("Ошибка", "Error");
        m.put("Повторить", "Retry");
        m.put("Повторить загрузку", "Retry loading");
        m.put("Перейти к поиску", "Go to search");
        m.put("Подберите радиостанцию", "Find a station");
        m.put("Найти город или частоту", "Find a city or frequency");
        m.put("Доступно", "Available");
        m.put("Радиостанций", "Stations");
        m.put("Поп-музыка", "Pop");
        m.put("Рок", "Rock");
        m.put("Электронная", "Electronic");
        m.put("Ретро", "Retro");
        m.put("Релакс", "Relax");
        m.put("Шансон", "Chanson");
        m.put("Новости", "News");
        m.put("Спорт", "Sports");
        m.put("Джаз", "Jazz");
        m.put("Классика", "Classical");
        m.put("Разговорное радио", "Talk radio");
        m.put("Детская", "Kids");
        m.put("Хип-хоп/R&B", "Hip-hop/R&B");
        m.put("Фолк/Этно", "Folk/Ethno");
        m.put("Танцевальная музыка", "Dance");
        m.put("Юмор", "Comedy");
        m.put("Слушать", "Listen");
        m.put("Больше станций", "More stations");
        m.put("Поиск радиостанций", "Search stations");
        m.put("Главная страница", "Home page");
        m.put("Россия", "Russia");
        m.put("Украина", "Ukraine");
        m.put("Беларусь", "Belarus");
        m.put("Германия", "Germany");
        m.put("Польша", "Poland");
        m.put("США", "USA");
        m.put("Франция", "France");
        m.put("Великобритания", "United Kingdom");
        m.put("Литва", "Lithuania");
        m.put("Турция", "Turkey");
        m.put("Проверяем голосование…", "Checking voting status…");
        // Once wrapped, any put through translations throws UnsupportedOperationException. No
        // other reference to m is kept, so the table stays fixed after class initialisation.
        translations = Collections.unmodifiableMap(m);

        // Built in the same way as the exact table and wrapped at the end of this block. The
        // trailing space or opening quote stays in each key so that the rest of the text keeps its
        // original spacing.
        Map pm = new HashMap();
        pm.put("Поиск: ", "Search: ");
        pm.put("Радиостанций: ", "Stations: ");
        pm.put("Найдено: ", "Found: ");
        pm.put("По запросу «", "No results for “");
        pm.put("Всего: ", "Total: ");
        pm.put("История музыки · ", "Music history · ");
        pm.put("Эфир остановится через ", "Playback stops in ");
        // Has no separator, so it also matches "Все похожие (12)", which becomes "All similar
        // (12)". The exact key "Все похожие  ›" is caught by the exact lookup before this prefix
        // is ever tried.
        pm.put("Все похожие", "All similar");
        pm.put("Показать ещё · ", "Show more · ");
        // Complements the bare exact label "Города на". For example, "Города на «А»" misses the
        // exact table and becomes "Cities starting with “А»", with the suffix "А»" copied without
        // translation.
        pm.put("Города на «", "Cities starting with “");
        prefixTranslations = Collections.unmodifiableMap(pm);
    }

    /**
     * Resolves text in three steps: pass-through when the flag is off, exact lookup, then a prefix
     * scan. Anything that matches nothing is returned as the same reference, so callers can always
     * display the result.
     */
    public static String translate(String text) {
        // Null is returned as null whether or not translation is enabled. The flag is read once
        // per call, so a concurrent toggle affects only later calls.
        if (text == null || !enabled) {
            return text;
        }
        // HashMap lookup is a full-string equality test, so it wins over any prefix that would
        // also match. An empty string finds no entry here and matches no prefix below, so it comes
        // back empty.
        String translated = (String) translations.get(text);
        if (translated != null) {
            return translated;
        }
        // The scan is linear over all prefix entries and runs only after an exact miss. It returns
        // the first match in iteration order, which is why prefixes must not overlap.
        Iterator iterator = prefixTranslations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // startsWith is case-sensitive and compares characters exactly, so "поиск: " in lower
            // case does not match the key "Поиск: ".
            if (text.startsWith((String) entry.getKey())) {
                // Keeps everything after the key's length. For example, "Поиск: рок" matches the
                // 7-character key "Поиск: ", so substring(7) gives "рок" and the result is
                // "Search: рок". The suffix is never translated itself.
                return (String) entry.getValue() + text.substring(((String) entry.getKey()).length());
            }
        }
        // Reached when the flag is on but neither table matches. The original text is shown, so
        // missing entries appear in Russian rather than causing an error.
        return text;
    }
}
