// Stand-in for AndroidX Media3 1.5.1's AudioSink.AudioTrackConfig.
package codec;

public class AudioEventData {
}
