// Stand-in for AndroidX Media3 1.5.1's setController lambda (this controller completes its future itself).
package r0;

public class t_2 implements Runnable {
    public t_2(x_2 holder, w_2 controller, int kind) {
    }

    public void run() {
    }
}
