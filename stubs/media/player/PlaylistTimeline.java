// Stand-in for AndroidX Media3 1.5.1's PlaylistTimeline.
package player;

public class PlaylistTimeline extends common.MediaTimeline {
    public Object[] timelines;
}
