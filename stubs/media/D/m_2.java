// Stand-in for AndroidX Media3 1.5.1's DefaultTrackSelector spatializer state listener.
package D;

import android.media.Spatializer;

public interface m_2 extends Spatializer.OnSpatializerStateChangedListener {
}
