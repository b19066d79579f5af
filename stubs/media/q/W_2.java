// Stand-in for AndroidX Media3 1.5.1's MediaPeriodQueue.
package q;

public class W_2 {
    public r.f_2 c;
}
