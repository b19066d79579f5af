// Stand-in for AndroidX Media3 1.5.1's MediaCodecAudioRenderer.AudioSinkListener.
package core;

public class Holder {
    public Object value;
}
