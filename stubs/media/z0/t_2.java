// Stand-in for AndroidX Media3 1.5.1's Futures.CallbackListener (Guava).
package z0;

public class t_2 implements Runnable {
    public t_2(z a, I.o_2 b) {}
    public void run() {}
}
