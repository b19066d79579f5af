/*
 * Maps country names and two-letter codes to flag image URLs for station JSON objects. A static
 * block fills one shared map whose keys are normalized names in Russian and English, plus the
 * codes themselves and a list of extra spellings, all pointing to lowercase codes. flagUrl tries
 * three sources in turn: an explicit image field, a two-letter code field, and finally a map
 * lookup of the station's normalized "name".
 */
package mobi.peltetra.app;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/** Resolves flag image URLs for countries from station JSON data. */
public abstract class CountryFlags {
    /** Where flags by country code come from: a setting, so that runs can point it at a server of their own. */
    static final String FLAGS = System.getProperty("peltetra.flags", "https://flagcdn.com/w160/");
    /**
     * Keys come from normalizeName and values are lowercase codes; a later put with the same key
     * replaces the earlier code.
     */
    public static final HashMap<String, String> countryCodes = new HashMap<>();

    /**
     * Lowercases with the root locale, decomposes to NFD, strips combining marks and drops
     * anything not a letter or digit, so null gives "". Example: "Кот-д'Ивуар" becomes
     * "котдивуар", and "Китай" becomes "китаи" because the breve on й is a removed mark.
     */
    public static String normalizeName(String value) {
        if (value == null) return "";
        String source = value.toLowerCase(Locale.ROOT).replace('ё', 'е');
        return Normalizer.normalize(source, Normalizer.Form.NFD)
            .replaceAll("\\p{M}+", "")
            .replaceAll("[^\\p{L}\\p{N}]", "");
    }

    static {
        // Each ISO code is registered under its Russian name, its English name and the code
        // itself, so "DE" and "Germany" both resolve to "de".
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            addCountry(country.getDisplayCountry(new Locale("ru")), code);
            addCountry(country.getDisplayCountry(Locale.ENGLISH), code);
            addCountry(code, code);
        }
        // Extra spellings are added after the locale names, so where one normalizes to the same
        // key, the alias's code wins.
        String[][] aliases = {
            {"США", "US"}, {"Соединенные Штаты", "US"}, {"Соединённые Штаты", "US"},
            {"Россия", "RU"}, {"Российская Федерация", "RU"},
            {"Украина", "UA"}, {"Україна", "UA"},
            {"Беларусь", "BY"}, {"Белоруссия", "BY"},
            {"Молдавия", "MD"}, {"Молдова", "MD"},
            {"Грузия", "GE"}, {"Гондурас", "HN"}, {"Египет", "EG"},
            {"Израиль", "IL"}, {"Доминиканская Республика", "DO"},
            {"Доминикана", "DO"},
            {"Великобритания", "GB"}, {"Англия", "GB"},
            {"Косово", "XK"}, {"Чехия", "CZ"},
            {"Южная Корея", "KR"}, {"Корея", "KR"},
            {"Северная Корея", "KP"}, {"Тайвань", "TW"},
            {"ОАЭ", "AE"}, {"Боливия", "BO"}, {"Венесуэла", "VE"},
            {"Танзания", "TZ"}, {"Бруней", "BN"}, {"Лаос", "LA"},
            {"Вьетнам", "VN"}, {"Вьет Нам", "VN"},
            {"Македония", "MK"}, {"Северная Македония", "MK"},
            {"Кот-д'Ивуар", "CI"}, {"Кот д'Ивуар", "CI"},
            {"Палестина", "PS"}, {"Аруба", "AW"}, {"Гонконг", "HK"},
            {"Пуэрто-Рико", "PR"}, {"Китай", "CN"}, {"Япония", "JP"},
            {"Свазиленд", "SZ"}, {"Кыргызстан", "KG"}, {"Киргизия", "KG"},
            {"Таджикистан", "TJ"}, {"Узбекистан", "UZ"},
            {"Австралия", "AU"}, {"Австрия", "AT"}, {"Азербайджан", "AZ"},
            {"Аргентина", "AR"}, {"Армения", "AM"}, {"Афганистан", "AF"},
            {"Бельгия", "BE"}, {"Латвия", "LV"}, {"Литва", "LT"},
            {"Монголия", "MN"}, {"Греция", "GR"}, {"Индия", "IN"},
            {"Италия", "IT"}, {"Испания", "ES"},
        };
        for (String[] alias : aliases) addCountry(alias[0], alias[1]);
    }

    /**
     * A repeated normalized name overwrites the earlier entry, and code must not be null because
     * it is lowercased.
     */
    public static void addCountry(String name, String code) {
        countryCodes.put(normalizeName(name), code.toLowerCase(Locale.ROOT));
    }

    /**
     * Returns "" for a null station or when no source yields anything.
     */
    public static String flagUrl(JSONObject station) {
        if (station == null) return "";
        String[] imageFields = {"flag_big", "flag_large", "flag_hd",
            "flag_full", "flag", "flag_url", "flag_image", "image_flag"};
        // The first field in list order that is non-empty and not the literal text "null" is
        // passed to UrlNormalizer.absolute, and the code fields are never consulted.
        for (String field : imageFields) {
            String value = station.optString(field, "").trim();
            if (!value.isEmpty() && !value.equals("null")) {
                return UrlNormalizer.absolute(value);
            }
        }
        String[] codeFields = {"iso2", "iso", "country_code", "code", "alpha2"};
        for (String field : codeFields) {
            String code = station.optString(field, "").trim();
            // Only exactly two ASCII letters count. For example, "US" yields FLAGS + "us.png",
            // while "USA" or "U1" moves on to the next field.
            if (code.length() == 2 && code.matches("[A-Za-z]{2}")) {
                return FLAGS
                    + code.toLowerCase(Locale.ROOT) + ".png";
            }
        }
        // optString returns "" when "name" is absent, which normalizes to a key that the map does
        // not hold, so the result is "".
        String country = countryCodes.get(normalizeName(station.optString("name")));
        if (country == null) country = "";
        return country.isEmpty() ? "" : FLAGS + country + ".png";
    }

}
