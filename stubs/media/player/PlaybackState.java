// Stand-in for AndroidX Media3 1.5.1's PlaybackInfo.
package player;

public class PlaybackState {
    public common.MediaTimeline timeline;
    public PlaybackState.PeriodId periodId;
    public long requestedPositionUs;
    public long positionUs;
    public static class PeriodId {
        public Object uid;
        /**
         * No period is ever an ad here.
         */
        public boolean isAd() { return false; }
    }
}
