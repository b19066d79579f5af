/*
 * Shows a placeholder in an ImageView at once, then fills in the image from a shared bitmap cache
 * or, on a miss, by queueing a TaskRunner on a three-thread pool.
 */
package mobi.peltetra.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import app.dispatch.TaskRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageLoader {
    /**
     * 12 MiB, that is 12582912 bytes; BitmapCache weighs entries by bitmap bytes, so this is a
     * memory budget.
     */
    private static final int CACHE_BYTES = 12288 * 1024;
    /**
     * Shared by every load, so at most three TaskRunner jobs run at once and the rest wait in its
     * queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    public static final BitmapCache bitmapCache = new BitmapCache(CACHE_BYTES);
    
    public static void load(ImageView view, String url, boolean isStation) {
        // Protocol-relative and site-relative URLs are made absolute.
        if(url != null) {
            url = url.trim();
            if(url.startsWith("//")) {
                url = "https:".concat(url);
            } else if(url.startsWith("/")) {
                Uri base = Uri.parse(PelteTraApi.BASE);
                url = base.getScheme() + "://" + base.getEncodedAuthority() + url;
            }
        }
        // The view's tag is set to the normalized URL before the placeholder goes in, even when it
        // is null.
        view.setTag(url);

        if(isStation) {
            view.setImageDrawable(new IconDrawable(-15434027, 24, "globe"));
        } else {
            view.setImageResource(2130968576);
        }

        // A null or empty URL leaves only the placeholder; the cache key is the normalized URL.
        if(url != null && !url.isEmpty()) {
            Bitmap bitmap = (Bitmap)bitmapCache.get(url);
            if(bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                TaskRunner taskRunner = new TaskRunner(url, view, 7);
                executor.execute(taskRunner);
            }
        }

    }
}
