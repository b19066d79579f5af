// Stand-in for AndroidX Media3 1.5.1's MediaSource.MediaPeriodId.
package app.dispatch;

public interface PeriodId {
}
