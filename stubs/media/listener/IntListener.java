// Stand-in for AndroidX Media3 1.5.1's int listener.
package listener;

public class IntListener {
    public void onValue(int a) {}
}
