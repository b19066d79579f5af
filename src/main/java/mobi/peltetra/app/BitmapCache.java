/*
 * An LRU cache whose entries are weighed by bitmap byte count, so maxSize is a byte budget, not an
 * entry count.
 */
package mobi.peltetra.app;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<Object, Object> {
    @Override
    public final int sizeOf(Object key, Object value) {

        Bitmap bitmap = (Bitmap)value;

        return bitmap.getByteCount();
    }

    public BitmapCache(int maxSize) {
        super(maxSize);

    }
}
