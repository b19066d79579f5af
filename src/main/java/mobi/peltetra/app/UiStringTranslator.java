/*
 * Translates fixed Russian interface strings into English when the Translator.enabled flag is set.
 * translate and translateString look text up in an unmodifiable table of whole strings built once
 * by createTranslations. Text not found there goes through an ordered chain of prefix, suffix and
 * infix patterns, then a per-segment pass over " · " separated pieces and a pass over leading
 * marker glyphs. Anything still unmatched goes to Translator.translate. The table is filled during
 * class initialization, so it is complete before either method can read it.
 */
package mobi.peltetra.app;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and is declared abstract, so it is used through the class rather than
 * through instances.
 */
public abstract class UiStringTranslator {
    /**
     * The raw Map is wrapped read-only, so a put through this public field throws instead of
     * changing the shared table. Lookups match the whole string exactly: case, newlines, bullets
     * and double spaces must be identical.
     */
    public static final Map translations = Collections.unmodifiableMap(createTranslations());

    /**
     * Only plain String values are translated. Any other CharSequence, such as styled text, comes
     * back as the same object, so its spans are never lost.
     */
    public static CharSequence translate(CharSequence text) {
        if (text == null || !(text instanceof String) || !Translator.enabled) {
            return text;
        }
        return translateString(text.toString());
    }

    /**
     * Null or empty input, or a disabled Translator, comes back unchanged. An empty string also
     * ends the recursion for empty segments produced by the split further down.
     */
    public static String translateString(String text) {
        if (text == null || !Translator.enabled || text.length() == 0) {
            return text;
        }
        // An exact table hit wins over every pattern below. For example, "Найдено" alone maps to
        // "Found" here rather than through the "Найдено: " rule.
        String result = (String) translations.get(text);
        if (result != null) {
            return result;
        }
        // The two markers cannot overlap, because the prefix ends in « and the suffix starts with
        // ». The query between them is copied untranslated: "По запросу «джаз» ничего не найдено"
        // becomes "No results for “джаз”".
        if (text.startsWith("По запросу «") && text.endsWith("» ничего не найдено")) {
            String query = text.substring("По запросу «".length(), text.length() - "» ничего не найдено".length());
            return "No results for “" + query + "”";
        }
        // Only the prefix and the " на этом устройстве?" ending are replaced. The text between
        // them is passed through as given.
        if (text.startsWith("Вы уверены, что хотите удалить данные ")) {
            String value = text
                    .substring("Вы уверены, что хотите удалить данные ".length())
                    .replace(" на этом устройстве?", " on this device?");
            return "Are you sure you want to delete " + value;
        }
        // The patterns are tried in order and the first match returns, so a string fitting several
        // rules gets only the first one's rewrite. Example: "Найдено: 40 · показано: 20" becomes
        // "Found: 40 · shown: 20".
        if (text.startsWith("Найдено: ")) {
            return text
                    .replace("Найдено: ", "Found: ")
                    .replace(" · показано: ", " · shown: ");
        }
        // "Показать ещё · 15 осталось из 40" becomes "Show more · 15 remaining of 40".
        if (text.startsWith("Показать ещё · ")) {
            return text
                    .replace("Показать ещё · ", "Show more · ")
                    .replace(" осталось", " remaining")
                    .replace(" из ", " of ");
        }
        if (text.startsWith("Открыть весь список · ")) {
            return text.replace("Открыть весь список · ", "Open full list · ");
        }
        if (text.startsWith("Все совпадения · ")) {
            return text.replace("Все совпадения · ", "All results · ");
        }
        // Only the trailing word is swapped, so "12 частот" becomes "12 frequencies".
        if (text.endsWith(" частот")) {
            return text.substring(0, text.length() - " частот".length()) + " frequencies";
        }
        // "Эфир остановится через 15 мин" becomes "Playback stops in 15 min".
        if (text.startsWith("Эфир остановится через ")) {
            return text
                    .replace("Эфир остановится через ", "Playback stops in ")
                    .replace(" мин", " min");
        }
        // Matches the phrase anywhere, so a leading label is kept as is: "… сон через 20 мин"
        // becomes "… sleep in 20 min".
        if (text.contains(" сон через ")) {
            return text
                    .replace(" сон через ", " sleep in ")
                    .replace(" мин", " min");
        }
        if (text.contains(" избранных · ")) {
            return text
                    .replace(" избранных · ", " favorites · ")
                    .replace(" недавно прослушанных", " recently played");
        }
        // Extracts the station name between the fixed start and end, so "Слушать Рок FM без
        // перехода" becomes "Play Рок FM without opening".
        if (text.startsWith("Слушать ") && text.endsWith(" без перехода")) {
            String stationName = text.substring("Слушать ".length(), text.length() - " без перехода".length());
            return "Play " + stationName + " without opening";
        }
        if (text.startsWith("История музыки · ")) {
            return text.replace("История музыки · ", "Music history · ");
        }
        if (text.startsWith("Радиостанций: ")) {
            return text.replace("Радиостанций: ", "Stations: ");
        }
        // Every » in the text becomes ” as well, not just the first one after the prefix.
        if (text.startsWith("Города на «")) {
            return text
                    .replace("Города на «", "Cities starting with “")
                    .replace("»", "”");
        }
        if (text.startsWith("Поиск: ")) {
            return text.replace("Поиск: ", "Search: ");
        }
        // Translate each dot-separated segment separately and rejoin if any changed
        if (text.contains(" · ")) {
            // The -1 limit keeps trailing empty segments, so the rejoined string has as many
            // separators as the input. "Киев · " splits into "Киев" and "" and rejoins as "Kyiv ·
            // ".
            String[] parts = text.split(" · ", -1);
            boolean changed = false;
            for (int i = 0; i < parts.length; i++) {
                // Each segment goes back through the whole method, so a segment can hit the table,
                // a pattern, a glyph prefix or Translator.translate.
                String translated = translateString(parts[i]);
                if (!parts[i].equals(translated)) {
                    changed = true;
                }
                parts[i] = translated;
            }
            // The join is returned only if at least one segment came back different. Otherwise
            // control continues to the glyph checks and the final fallback with the original text.
            if (changed) {
                return TextUtils.join(" · ", parts);
            }
        }
        // Each marker plus its space is two chars, so substring(2) drops exactly those. The
        // remainder is translated recursively and the marker is put back, for example "↑ Киев"
        // becomes "↑ Kyiv".
        if (text.startsWith("↑ ")) {
            return "↑ " + translateString(text.substring(2));
        }
        if (text.startsWith("↓ ")) {
            return "↓ " + translateString(text.substring(2));
        }
        if (text.startsWith("● ")) {
            return "● " + translateString(text.substring(2));
        }
        // This is the last resort for text that matched neither the table nor any pattern; its
        // result is returned as is.
        return Translator.translate(text);
    }

    /**
     * Builds a mutable HashMap that is only reachable through the read-only wrapper in
     * translations. A repeated key simply overwrites the earlier put.
     */
    private static Map createTranslations() {
        Map<String, String> values = new HashMap<String, String>();
        values.put("Не удалось подключить плеер", "Could not connect to the player");
        values.put("Выберите радиостанцию", "Choose a station");
        values.put("Выбирайте свою волну", "Find your station");
        values.put("Подбираем вашу волну", "Finding your station");
        values.put("Загружаем радиостанции PelteTra…", "Loading Wavecast stations…");
        values.put("Проверьте интернет и повторите запрос.", "Check your connection and try again.");
        values.put("Сервер отклонил запрос (HTTP 403). Проверьте ключ API и доступ к сайту.", "The server denied access (HTTP 403). Check the API key and website access.");
        values.put("Сервер не ответил вовремя. Проверьте интернет и попробуйте ещё раз.", "The server timed out. Check your connection and try again.");
        values.put("Не удалось загрузить эфир", "Could not load stations");
        values.put("Нет связи с API · сохранённая копия каталога", "Offline · showing saved catalog");
        // Keys with embedded newlines match only text carrying the same line breaks, and the
        // values keep matching breaks.
        values.put("Тысячи\nрадиостанций\nсо всего мира", "Thousands of\nradio stations\nworldwide");
        values.put("Радиостанции\nвыбранной страны", "Stations from\nyour chosen country");
        values.put("Музыка, новости, спорт\nи многое другое", "Music, news, sports\nand much more");
        values.put("⌕  Поиск радиостанций, города…", "⌕  Search stations or cities…");
        values.put("Подбираем радио", "Finding stations");
        values.put("Список популярных станций пока недоступен.", "Popular stations are not available yet.");
        values.put("Перейти в каталог", "Go to catalog");
        values.put("Станция не относится к выбранной стране.", "This station is outside your selected country.");
        values.put("Станций не найдено. Попробуйте другую страну, жанр или запрос.", "No stations found. Try another country, genre, or search.");
        values.put("Показать станции этого жанра по стране", "Browse this genre by country");
        // Short fragments such as "Найдено", "показано" and "осталось" are here so that single " ·
        // " segments or exact labels translate even when no longer pattern matches.
        values.put("А—Я", "A–Z");
        values.put("Найдено", "Found");
        values.put("показано", "shown");
        values.put("осталось", "remaining");
        values.put("Открыть весь список", "Open complete list");
        values.put("Все совпадения", "All matches");
        values.put("Найти город или частоту", "Find a city or frequency");
        values.put("Поиск по частотам вещания", "Search broadcast frequencies");
        // Bullet keys carry their exact spacing, here two spaces after the glyph. "● Прямой эфир"
        // with one space is a separate entry below.
        values.put("●  РАДИОСТАНЦИЯ", "●  RADIO STATION");
        values.put("О радиостанции", "About this station");
        values.put("Читать полностью  ›", "Read more  ›");
        values.put("Для этой станции частоты пока не указаны.", "No broadcast frequencies are listed for this station.");
        values.put("Совпадений нет. Попробуйте другой город или FM-частоту.", "No matches. Try a different city or FM frequency.");
        values.put("Каналы радиостанции", "Station channels");
        values.put("Отдельные каналы для этой станции не указаны.", "No additional streams are listed for this station.");
        values.put("Переключайтесь между тематическими потоками", "Switch between themed streams");
        values.put("О вещании", "About broadcasting");
        values.put("Язык эфира", "Broadcast language");
        values.put("Частота", "Frequency");
        values.put("Страна", "Country");
        values.put("Город", "City");
        values.put("Связаться со станцией", "Contact the station");
        values.put("Социальные сети", "Social media");
        values.put("Социальная сеть", "Social network");
        values.put("Открыть профиль", "Open profile");
        values.put("Пока нет рекомендаций для этой станции.", "No similar stations available yet.");
        values.put("Найти радио по стране", "Find stations by country");
        values.put("Поиск всех стран", "Browse all countries");
        values.put("Музыка для тебя", "Music for you");
        values.put("Популярные жанры", "Popular genres");
        values.put("Каталог и язык", "Catalog and language");
        values.put("PelteTra — тысячи интернет-радиостанций со всего мира. Слушайте прямые эфиры, находите станции по странам, городам и жанрам, сохраняйте любимые радиостанции. История треков доступна, когда радиостанция передаёт названия композиций.", "Wavecast brings thousands of internet radio stations worldwide. Listen live, discover stations by country, city or genre, and save your favorites. Track history is available when broadcasters share song titles.");
        values.put("Открыть PelteTra.mobi  ↗", "Open wavecast.example  ↗");
        values.put("Не удалось загрузить список стран", "Could not load the country list");
        values.put("Вы уверены, что хотите удалить данные", "Are you sure you want to delete");
        values.put("на этом устройстве?", "on this device?");
        values.put("недавних станций", "recent stations");
        values.put("истории треков", "track history");
        values.put("недавно прослушанных", "recently played");
        values.put("избранных", "favorites");
        values.put("Показать ещё", "Show more");
        values.put("В избранном", "In favorites");
        values.put("Нет приложения для этой ссылки", "No app can open this link");
        values.put("Эта станция сейчас недоступна для воспроизведения", "This station is unavailable right now");
        values.put("Плеер запускается…", "Starting player…");
        values.put("Нет адреса потока — выберите станцию заново", "Missing stream URL — choose the station again");
        values.put("Формат потока не поддерживается", "This stream format is not supported");
        values.put("Сначала выберите станцию", "Choose a station first");
        // These one-space bullet entries are hit directly by the table lookup, before the "● "
        // prefix rule strips the glyph and translates the rest.
        values.put("● Прямой эфир", "● Live");
        values.put("● ПРЯМОЙ ЭФИР", "● LIVE");
        values.put("●  Выберите эфир", "●  Choose a stream");
        values.put("Повторить эфир", "Restart stream");
        values.put("Приостановить эфир", "Pause stream");
        values.put("Слушать станцию", "Listen to station");
        values.put("Слушать эфир или поставить на паузу", "Play or pause radio");
        values.put("Громкость эфира", "Stream volume");
        values.put("Плеер", "Player");
        values.put("Плеер ждёт твою волну", "Your player is waiting");
        values.put("Выбери радиостанцию, чтобы управлять её эфиром.", "Select a station to control playback.");
        values.put("Выберите радиостанцию выбранной страны.", "Select a station from your chosen country.");
        values.put("Слушать", "Listen");
        values.put("Выключить таймер", "Turn off timer");
        values.put("Таймер сна", "Sleep timer");
        values.put("Радио в эфире", "On air");
        values.put("Прямой эфир", "Live stream");
        values.put("ПРЯМОЙ ЭФИР", "LIVE");
        values.put("Всё любимое\nв одном месте", "All your favorites\nin one place");
        values.put("Нажимай на сердечко в карточке радиостанции — она появится здесь.", "Tap the heart on a station to save it here.");
        values.put("Включи любую станцию — и мы сохраним её в твоём списке.", "Play a station and it will appear in your history.");
        values.put("Сохранённые названия композиций", "Saved song titles");
        values.put("Таймер сна и история прослушиваний", "Sleep timer and listening history");
        values.put("Начни слушать станцию. Когда вещатель передаст название композиции, она появится здесь.", "Start listening. Songs will appear here when the station shares track metadata.");
        values.put("Удалить сохранённые названия треков", "Delete saved track titles");
        values.put("Нет соединения. Нажмите поиск, чтобы повторить.", "No connection. Tap Search to retry.");
        values.put("Введите минимум 2 символа", "Enter at least 2 characters");
        values.put("Жанр не найден", "Genre not found");
        values.put("Обновить экран", "Refresh screen");
        values.put("Страница страны", "Country page");
        // Genre names are matched exactly. The variant with "/R&B" and the lowercase "хип-хоп"
        // form need separate keys.
        values.put("Рэп и Хип-Хоп/R&B", "Rap & Hip-hop/R&B");
        values.put("Рэп и хип-хоп", "Rap & Hip-hop");
        values.put("Шлягер", "Schlager");
        values.put("Одесса", "Odesa");
        values.put("Киев", "Kyiv");
        values.put("Харьков", "Kharkiv");
        values.put("Львов", "Lviv");
        values.put("Днепр", "Dnipro");
        values.put("Запорожье", "Zaporizhzhia");
        // The Ukrainian and the Russian spellings of the country both map to the same English
        // name.
        values.put("Україна", "Ukraine");
        values.put("Украина", "Ukraine");
        values.put("Язык эфира", "Broadcast language");
        values.put("Ничего не найдено", "Nothing found");
        values.put("Найденные станции", "Found stations");
        values.put("Результаты поиска", "Search results");
        values.put("Ожидание эфира", "Waiting for stream");
        values.put("Не удалось воспроизвести эфир. Проверьте сеть или попробуйте снова.", "Unable to play the stream. Check your connection and try again.");
        // The key ends in three ASCII dots, while the value uses a single ellipsis character.
        values.put("Обновление...", "Updating…");
        values.put("Закрыть", "Close");
        values.put("Нет радиостанций", "No stations");
        values.put("Выберите язык", "Choose language");
        values.put("Ваша страна", "Your country");
        values.put("Контакты", "Contacts");
        // Uppercase and sentence-case versions need separate entries because lookups are
        // case-sensitive.
        values.put("СЕЙЧАС В ЭФИРЕ", "NOW PLAYING");
        values.put("Сейчас в эфире", "Now playing");
        values.put("История", "History");
        values.put("Обзор", "Overview");
        values.put("Частоты", "Frequencies");
        values.put("Похожие", "Similar");
        values.put("Сайт", "Website");
        values.put("Позвонить", "Call");
        values.put("Адрес", "Address");
        values.put("Оценка", "Rating");
        // Single-word labels are exact matches, so they do not translate inside longer text unless
        // a " · " split isolates them.
        values.put("Нравится", "Like");
        values.put("Не нравится", "Dislike");
        return values;
    }
}
