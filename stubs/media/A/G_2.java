// Stand-in for AndroidX Media3 1.5.1's MediaSource.MediaPeriodId.
package A;

public class G_2 implements app.dispatch.PeriodId {
}
