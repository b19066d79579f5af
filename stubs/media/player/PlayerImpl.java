// Stand-in for AndroidX Media3 1.5.1's ExoPlayerImpl under its readable name.
package player;

import java.util.List;

public abstract class PlayerImpl extends O.d_2 {
    public common.ReportedValue reportedValue;
    public m.o_2 listeners;
    public analytics.EventCollector analyticsCollector;
    public int pendingAcks, pendingDiscontinuityReason, pendingIndex;
    public boolean hasPendingDiscontinuity;
    public PlaybackState playbackState;
    public long pendingPositionMs;
    public List holders;
    public common.PeriodInfo period;

    public abstract boolean isPlaying();

    public abstract void prepare();

    public abstract void play();

    /**
     * Empty here: unlike Media3, no state is stored and no listener is told.
     */
    public void updatePlaybackState(PlaybackState state, int operationAcks, boolean positionDiscontinuity, int discontinuityReason, long positionUs, int oldIndex, boolean repeat) {
    }
}
