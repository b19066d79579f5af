// Stand-in for AndroidX Media3 1.5.1's MediaCodecAudioRenderer.
package audio;

public class OutputRenderer {
    public media.EventDispatcher eventDispatcher;
}
