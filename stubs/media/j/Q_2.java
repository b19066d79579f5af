// Stand-in for AndroidX Media3 1.5.1's PlaybackException.
package j;

public class Q_2 extends Exception {
    public Q_2(Throwable cause) {
        super(cause);
    }
}
