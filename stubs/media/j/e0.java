// Stand-in for AndroidX Media3 1.5.1's Timeline.Period.
package j;

public class e0 extends common.PeriodInfo {
}
