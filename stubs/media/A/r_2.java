// Stand-in for AndroidX Media3 1.5.1's supplier lambda.
package A;

public class r_2 {
    public r_2(int kind, Object value) {
    }
}
