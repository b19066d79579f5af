// Stand-in for AndroidX Media3 1.5.1's Metadata.
package j;

public class M_2 {
    public final L_2[] h;

    public M_2(L_2... entries) {
        h = entries;
    }
}
