// Stand-in for AndroidX Media3 1.5.1's ListenerSet.Event of a video size change.
package player;

public class ReportedValueEvent {
    public ReportedValueEvent(common.ReportedValue a) {}
}
