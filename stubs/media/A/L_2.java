// Stand-in for AndroidX Media3 1.5.1's Runnable (Util.postOrRunWithCompletion's task).
package A;

public interface L_2 extends Runnable {
}
