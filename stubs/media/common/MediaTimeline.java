// Stand-in for AndroidX Media3 1.5.1's Timeline.
package common;

public class MediaTimeline {
    public boolean isEmpty() { return false; }
    public void fillPeriod(Object a, PeriodInfo b) {}
}
