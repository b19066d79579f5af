// Stand-in for AndroidX Media3 1.5.1's ImmutableList.Builder (Guava).
package v0;

public class F_2 {
    public c0_2 h() { return null; }
}
