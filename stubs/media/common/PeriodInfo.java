// Stand-in for AndroidX Media3 1.5.1's Timeline.Period.
package common;

public class PeriodInfo {
    public long offsetUs;
}
