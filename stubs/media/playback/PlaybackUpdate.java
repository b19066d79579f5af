// Stand-in for AndroidX Media3 1.5.1's ExoPlayerImplInternal.PlaybackInfoUpdate.
package playback;

public class PlaybackUpdate {
    public int operationAcks;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public Object state;
}
