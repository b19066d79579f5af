// Stand-in for AndroidX Media3 1.5.1's AudioBecomingNoisyManager.
package q;

public class a_2 {
    public void b(boolean enabled) {
    }
}
