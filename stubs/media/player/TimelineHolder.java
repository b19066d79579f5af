// Stand-in for AndroidX Media3 1.5.1's ExoPlayerImpl.MediaSourceHolderSnapshot.
package player;

public class TimelineHolder {
    public common.MediaTimeline timeline;
}
