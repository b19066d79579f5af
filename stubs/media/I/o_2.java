// Stand-in for AndroidX Media3 1.5.1's custom-command FutureCallback.
package I;

public class o_2 {
    public o_2(String a, boolean b) {}
}
