// Stand-in for AndroidX Media3 1.5.1's DrmSessionEventListener.
package t;

public class l_2 {
    public void H(int a, A.G_2 b, Exception c) {}
}
