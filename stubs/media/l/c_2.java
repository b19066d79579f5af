// Stand-in for AndroidX Media3 1.5.1's CueGroup.
package l;

public class c_2 {
    public static final c_2 c = new c_2();
}
