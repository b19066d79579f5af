// Stand-in for AndroidX Media3 1.5.1's AudioSink.AudioTrackConfig.
package util;

public class TrackConfig extends codec.AudioEventData {
}
