// Stand-in for AndroidX Media3 1.5.1's DrmSessionEventListener.EventDispatcher.
package t;

public class k_2 {
    public int a;
    public A.G_2 b;
}
