// Stand-in for AndroidX Media3 1.5.1's AudioFocusManager.
package q;

public class f_2 {
    public Object c;

    public void a() {
    }

    public void c(int state) {
    }
}
