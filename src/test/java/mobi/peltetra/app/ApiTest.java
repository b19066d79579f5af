/*
 * Checks PelteTraApi's session handling, URL building and response cache against the ApiServer
 * from AppTest, and one UI refresh path. Each test changes shared static state: PelteTraApi's
 * installId, sessionToken, sessionExpiry, country and cacheDir, and server.ttl and
 * server.sessions. The @After method and the finally blocks put ttl, country and token back so
 * later tests start from a working session. A ttl of 30 is used on purpose to make every new
 * session fail.
 */
package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ApiTest extends AppTest {
    /**
     * A lowercase 64-character hex install id, the form the API code accepts; sessionRules shows
     * that the uppercase form is refused.
     */
    static final String INSTALL = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

    @After
    public void restoreServer() {
        // Tests lower ttl to make new sessions fail or to check expiry bounds; 600 is restored so
        // later tests can get a session again.
        server.ttl = 600;
    }

    /**
     * Opens the header menu and picks item 0, which reloads the current screen, then runs the main
     * looper once.
     */
    private void refresh() {
        tap("PelteTra");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }

    /** Job 19: the app's session token, a 401 answered with a new session, and the saved copy when the API is unreachable. */
    @Test
    public void sessionRetryAndOfflineCopy() {
        launch("ru");
        waitForText("Популярные радиостанции");
        String first = PelteTraApi.sessionToken;
        assertTrue(server.sessions.containsKey(first));

        // Emptying the server's session map makes the current token unknown, so the refresh gets a
        // 401 and must fetch a new session rather than show the offline notice.
        server.sessions.clear();
        refresh();
        waitForText("Популярные радиостанции");
        assertFalse(screen().contains("Нет связи с API"));
        assertFalse(PelteTraApi.sessionToken.equals(first));
        assertTrue(server.sessions.containsKey(PelteTraApi.sessionToken));

        // A ttl of 30 is below the accepted 60 to 900 range, so the new session is refused and the
        // home screen comes back from the saved copy with the notice.
        server.ttl = 30;
        server.sessions.clear();
        refresh();
        waitForText("Нет связи с API · сохранённая копия каталога");
        assertTrue(screen().contains("Популярные радиостанции"));
    }

    /**
     * Passes only when openConnection throws an IOException with exactly this message; a
     * connection that opens fails the test.
     */
    private static void assertRefused(String url, String message) {
        try {
            PelteTraApi.openConnection(url, "GET", null).disconnect();
            fail("no error");
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static int status(String url) throws IOException {
        java.net.HttpURLConnection connection = PelteTraApi.openConnection(url, "GET", null);
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }

    /** Install id check, expires_in bounds, and one retry with a new session after a 401. */
    @Test
    public void sessionRules() throws IOException {
        String url = PelteTraApi.buildUrl(10);
        PelteTraApi.sessionToken = "";
        int sessions = server.sessions.size();
        // With the uppercase id the request is refused before any session is asked for, which is
        // why the server's session count must stay unchanged.
        PelteTraApi.installId = INSTALL.toUpperCase();
        assertRefused(url, "PelteTra security is not initialized");
        assertEquals(sessions, server.sessions.size());

        PelteTraApi.installId = INSTALL;
        // Both 59 and 901 fall outside 60 to 900: each is refused, and the token stays empty
        // instead of keeping the rejected session.
        for (int ttl : new int[]{59, 901}) {
            server.ttl = ttl;
            assertRefused(url, "Invalid API session");
            assertEquals("", PelteTraApi.sessionToken);
        }
        for (int ttl : new int[]{60, 900}) {
            server.ttl = ttl;
            PelteTraApi.sessionToken = "";
            long start = System.currentTimeMillis();
            assertEquals(200, status(url));
            // sessionExpiry must be start plus ttl seconds, allowing 5 s for the round trip; for
            // ttl 60 it must lie between start+60000 and start+64999 ms.
            long left = PelteTraApi.sessionExpiry - start;
            assertTrue(left + " ms", left >= ttl * 1000L && left < ttl * 1000L + 5000);
        }

        // An unknown token with an expiry that never runs out is sent as is, gets a 401, and is
        // replaced by a new session on the single retry, ending in 200.
        PelteTraApi.sessionToken = "stale";
        PelteTraApi.sessionExpiry = Long.MAX_VALUE;
        assertEquals(200, status(url));
        assertTrue(server.sessions.containsKey(PelteTraApi.sessionToken));

        // A second 401 is not retried again: the caller gets that 401.
        HttpServer rejecting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger hits = new AtomicInteger();
        rejecting.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        rejecting.start();
        try {
            sessions = server.sessions.size();
            assertEquals(401, status("http://127.0.0.1:" + rejecting.getAddress().getPort() + "/api.php"));
            // Two hits are the first request plus exactly one retry, and the retry asked the main
            // server for one new session.
            assertEquals(2, hits.get());
            assertEquals(sessions + 1, server.sessions.size());
        } finally {
            rejecting.stop(0);
        }
    }

    /**
     * reply[2] marks that the callback ran, since json and error may both be null; waitUntil
     * drives the main looper because the callback is delivered on it.
     */
    private static Object[] fetch(String url) {
        Object[] reply = new Object[3];
        PelteTraApi.fetchUrl(url, (json, error) -> {
            reply[0] = json;
            reply[1] = error;
            reply[2] = true;
        });
        waitUntil(() -> reply[2] != null);
        return reply;
    }

    /** buildUrl/fetchUrl parameters, the response cache (successes only) and the offline copy. */
    @Test
    public void urlAndCacheRules() throws Exception {
        PelteTraApi.installId = INSTALL;
        // A new temporary cache directory, so no cache file from an earlier run exists before
        // these checks.
        PelteTraApi.cacheDir = Files.createTempDirectory(RuntimeEnvironment.getApplication().getCacheDir().toPath(), "api").toFile();
        PelteTraApi.country = "poland";
        try {
            String base = PelteTraApi.BASE;
            // Arguments after the offset are taken in key/value pairs, so the unpaired "odd" is
            // dropped. The country is added here for the list query but not for the plain offset
            // or id URLs below.
            assertEquals(base + "?offset=0&list=new&country=poland", PelteTraApi.buildUrl(0, "list", "new", "odd"));
            assertEquals(base + "?offset=4", PelteTraApi.buildUrl(4));
            assertEquals(base + "?offset=9&id=x", PelteTraApi.buildUrl(9, "id", "x"));

            String germany = PelteTraApi.buildUrl(7, "id", "germany");
            // The cache file is named by buildUrl's form of the URL: after this fetch with key,
            // auth, session and country=usa added, the file for the plain id URL exists, so those
            // parameters do not enter the cache name.
            Object[] reply = fetch(base + "?offset=7&key=k&id=germany&auth=a&session=s&country=usa");
            assertNull(reply[1]);
            assertTrue(PelteTraApi.hashedCacheFile(germany).exists());
            fetch(base + "?offset=4&country=usa");
            assertTrue(PelteTraApi.hashedCacheFile(base + "?offset=4").exists());

            String missing = PelteTraApi.buildUrl(1, "id", "nope");
            // A 404 comes back as the error text and, as the next line checks, writes no cache
            // file.
            assertEquals("Сервер: HTTP 404", fetch(missing)[1]);
            assertFalse(PelteTraApi.hashedCacheFile(missing).exists());

            // No session can be had now, so every request fails and falls back to the cache.
            server.ttl = 30;
            PelteTraApi.sessionToken = "";
            reply = fetch(germany);
            assertNull(reply[1]);
            JSONObject offline = (JSONObject) reply[0];
            assertTrue(offline.optBoolean("_offline"));
            assertEquals("germany", offline.getJSONObject("country").getString("tr_name"));
            // The _offline flag is added only to the copy handed to the callback; the file on disk
            // keeps the server's body unchanged.
            assertFalse(new JSONObject(new String(Files.readAllBytes(PelteTraApi.hashedCacheFile(germany).toPath()), "UTF-8")).has("_offline"));

            reply = fetch(missing);
            assertNull(reply[0]);
            assertEquals("Invalid API session", reply[1]);
            // Even with a cached body for this URL, a body with success false is not served
            // offline, and the session error is reported instead.
            Files.write(PelteTraApi.hashedCacheFile(missing).toPath(), "{\"success\":false}".getBytes("UTF-8"));
            reply = fetch(missing);
            assertNull(reply[0]);
            assertEquals("Invalid API session", reply[1]);
        } finally {
            PelteTraApi.country = "";
            PelteTraApi.sessionToken = "";
        }
    }
}
