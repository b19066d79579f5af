// Stand-in for AndroidX Media3 1.5.1's DefaultHttpDataSource.Factory.
package d0;

public class e_2 implements o.g_2 {
    public String l;
    public boolean j;
    public int h, i;

    public e_2(int kind) {
    }
}
