/*
 * Provides static helpers for talking to the API: building request URLs, rewriting given API URLs,
 * queuing fetches on a four-thread pool, and opening HTTP connections that carry a session token.
 * openConnection obtains the token from BASE with auth=session, keyed by installId, and caches it
 * with its expiry in shared volatile fields. Refresh and invalidation happen under lock, so
 * concurrent requests do not interleave them. installId must be set before any request, the
 * selected country is appended by both buildUrl and fetchUrl, and cacheDir must be set before
 * hashedCacheFile is used.
 */
package mobi.peltetra.app;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.FailureNotifier;
import app.dispatch.TaskRunner;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network client for the PelteTra API: session handling, URL building and
 * request dispatch on a background executor.
 */
public abstract class PelteTraApi {
    public static final String BASE = System.getProperty("peltetra.api", "https://api.example/api.php");
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 20_000;
    /**
     * The token counts as stale 30 s before its stated expiry, so it is replaced before the server
     * can reject it mid-request.
     */
    private static final int AUTH_REFRESH_SKEW_MS = 30_000;

    /**
     * Guards reading, refreshing and clearing sessionToken and sessionExpiry as one step.
     */
    public static final Object lock = new Object();
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Posts callbacks onto the main thread's looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * An empty value means no country parameter is added to requests.
     */
    public static volatile String country = "";
    public static volatile String installId = "";
    public static volatile String sessionToken = "";
    /**
     * Absolute time in epoch milliseconds; 0 together with an empty token forces a refresh.
     */
    public static volatile long sessionExpiry;
    /**
     * Once true, every openConnection call throws before any network traffic.
     */
    public static volatile boolean updateRequired;

    /**
     * If null, new File(null, name) resolves the hashed name against the working directory.
     */
    public static File cacheDir;

    /**
     * Opens an authorized connection, fetching a session token first when needed.
     * A 401 on the first attempt drops the token and retries once.
     */
    public static HttpURLConnection openConnection(String url, String method,
                                                   byte[] body) throws IOException {
        // Makes at most two passes; the second happens only after a 401 has cleared the token.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (updateRequired) {
                throw new IOException("update_required");
            }
            String token;
            synchronized (lock) {
                long now = System.currentTimeMillis();
                // Example: with an expiry at T, any call at or after T − 30000 ms fetches a new
                // token while holding lock, so other threads wait rather than refresh in parallel.
                if (sessionToken.isEmpty() || now >= sessionExpiry - AUTH_REFRESH_SKEW_MS) {
                    // The install id must be exactly 64 lowercase hex characters.
                    if (!installId.matches("[a-f0-9]{64}")) {
                        throw new IOException("PelteTra security is not initialized");
                    }
                    HttpURLConnection session = null;
                    try {
                        session = (HttpURLConnection)
                            new URL(BASE + "?auth=session").openConnection();
                        session.setRequestMethod("POST");
                        session.setConnectTimeout(CONNECT_TIMEOUT_MS);
                        // The session request's read timeout is 18 s.
                        session.setReadTimeout(CONNECT_TIMEOUT_MS + 3_000);
                        session.setUseCaches(false);
                        session.setRequestProperty("X-PelteTra-Install", installId);
                        session.setRequestProperty("X-PelteTra-Version", "10001");
                        session.setRequestProperty("X-PelteTra-App-Version", "1.1.3");
                        session.setRequestProperty("Accept", "application/json");
                        session.setRequestProperty("Cache-Control", "no-store");
                        session.setRequestProperty("User-Agent", "PelteTra-Android/1.0.1");
                        int status = session.getResponseCode();
                        if (status != HttpURLConnection.HTTP_OK) {
                            throw new IOException("API session: HTTP " + status);
                        }
                        // Reads in 2048-byte chunks and rejects the reply once the running total
                        // passes 4096 bytes, so a body of at most 4096 bytes is accepted.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        try (InputStream input = session.getInputStream()) {
                            byte[] data = new byte[2048];
                            int count;
                            while ((count = input.read(data)) != -1) {
                                buffer.write(data, 0, count);
                                if (buffer.size() > 4096) {
                                    throw new IOException("Invalid API session reply");
                                }
                            }
                        }
                        JSONObject response = new JSONObject(buffer.toString("UTF-8"));
                        String nextToken = response.optString("token", "");
                        int ttl = response.optInt("expires_in", 0);
                        // The reply needs success true, a lifetime of 60–900 seconds and a token
                        // of 1–1500 characters; anything else leaves the old token fields
                        // untouched.
                        if (!response.optBoolean("success") || ttl < 60 || ttl > 900
                                || nextToken.isEmpty() || nextToken.length() > 1500) {
                            throw new IOException("Invalid API session");
                        }
                        sessionToken = nextToken;
                        // Example: an expires_in of 300 gives an expiry of now + 300000 ms; the
                        // 1000L keeps the product in long arithmetic.
                        sessionExpiry = System.currentTimeMillis() + ttl * 1000L;
                    } catch (JSONException exception) {
                        throw new IOException("Invalid API session JSON", exception);
                    } finally {
                        if (session != null) {
                            session.disconnect();
                        }
                    }
                }
                // A local copy is taken under lock, so this request and the later 401 check use
                // the same value even if another thread changes the field.
                token = sessionToken;
            }

            HttpURLConnection connection =
                (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", "PelteTra-Android/1.0.1");
            connection.setRequestProperty("X-PelteTra-Install", installId);
            connection.setRequestProperty("X-PelteTra-Version", "10001");
            connection.setRequestProperty("X-PelteTra-App-Version", "1.1.3");
            connection.setRequestProperty("X-PelteTra-Session", token);
            int status;
            // On any I/O failure while sending the body or reading the status, the connection is
            // disconnected before the exception is rethrown.
            try {
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                    // The body is sent as given, so the caller must pass form-urlencoded bytes; a
                    // null body sends no payload.
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream output = connection.getOutputStream()) {
                        output.write(body);
                    }
                }
                status = connection.getResponseCode();
            } catch (IOException exception) {
                connection.disconnect();
                throw exception;
            }
            // The token is cleared only if it is still the one this request used, so a newer token
            // fetched by another thread is kept; the next pass then refreshes if needed.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED && attempt == 0) {
                connection.disconnect();
                synchronized (lock) {
                    if (token.equals(sessionToken)) {
                        sessionToken = "";
                        sessionExpiry = 0L;
                    }
                }
                continue;
            }
            // Any status other than a first-pass 401 is returned with its response code already
            // read, and the connection stays open for the caller.
            return connection;
        }
        // Reached only when the second pass also receives 401.
        throw new IOException("API authorization rejected");
    }

    /**
     * The name is the 64-character lowercase hex SHA-256 of the URL's UTF-8 bytes, so equal URLs
     * always map to the same file under cacheDir.
     */
    public static File hashedCacheFile(String url)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(url.getBytes("UTF-8"));
        StringBuilder name = new StringBuilder();
        for (byte value : hash) {
            name.append(String.format("%02x", value));
        }
        return new File(cacheDir, name.toString());
    }

    public static void fetchUrl(String url, JsonResultCallback callback) {
        // Only URLs on BASE's host with path /api.php are rewritten; any other URL is queued
        // unchanged.
        Uri parsed = Uri.parse(url);
        if (Uri.parse(BASE).getHost().equalsIgnoreCase(parsed.getHost())
                && "/api.php".equals(parsed.getPath())) {
            // Rebuild the query without credentials; the selected country replaces any given one.
            String offset = parsed.getQueryParameter("offset");
            Uri.Builder builder = parsed.buildUpon().clearQuery();
            for (String key : parsed.getQueryParameterNames()) {
                // Credential-like parameters key, auth and session are dropped, and every other
                // parameter keeps all its values.
                if ("key".equals(key) || "auth".equals(key) || "session".equals(key)) {
                    continue;
                }
                // A given country is kept only when no country is selected.
                if ("country".equals(key) && !country.isEmpty()) {
                    continue;
                }
                for (String value : parsed.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
            // Example: with country "fr", "?offset=2&country=de" becomes "?offset=2&country=fr",
            // the country moving to the end; offsets 4 and 9 never get one, matching buildUrl.
            if (!country.isEmpty() && !"4".equals(offset) && !"9".equals(offset)) {
                builder.appendQueryParameter("country", country);
            }
            url = builder.build().toString();
        }
        executor.execute(new TaskRunner(url, callback, 6));
    }

    /**
     * Reads "tr_name" as "" when missing; a value starting with "http" yields its "id" query
     * parameter, else its last path segment, which can be null, and any other value is returned as
     * is.
     */
    public static String extractId(JSONObject item) {
        String raw = item.optString("tr_name", "");
        if (raw.startsWith("http")) {
            Uri uri = Uri.parse(raw);
            String id = uri.getQueryParameter("id");
            if (id != null) {
                return id;
            }
            return uri.getLastPathSegment();
        }
        return raw;
    }

    /**
     * Arguments are read as key, value pairs and an odd trailing element is ignored. Example:
     * buildUrl(9, "id", "42") gives BASE?offset=9&id=42 with no country.
     */
    public static String buildUrl(int offset, String... extraPairs) {
        Uri.Builder builder = Uri.parse(BASE).buildUpon()
            .appendQueryParameter("offset", String.valueOf(offset));
        for (int i = 0; i + 1 < extraPairs.length; i += 2) {
            builder.appendQueryParameter(extraPairs[i], extraPairs[i + 1]);
        }
        if (offset != 4 && offset != 9 && !country.isEmpty()) {
            builder.appendQueryParameter("country", country);
        }
        return builder.build().toString();
    }


    public static void fetchById(String id, Boolean refresh, JsonResultCallback callback) {
        // A blank or whitespace-only id sends no request and instead posts a failure notifier to
        // the main thread for the callback.
        if (id.trim().isEmpty()) {
            mainHandler.post(new FailureNotifier(2, callback));
            return;
        }
        String url = buildUrl(9, "id", id);
        // This TaskRunner is the one from app.dispatch2, not the one fetchUrl uses, and it also
        // takes the refresh flag.
        app.dispatch2.TaskRunner task = new app.dispatch2.TaskRunner(url, refresh, callback, 2);
        executor.execute(task);
    }


}
