// Stand-in for AndroidX Media3 1.5.1's AudioAttributes.
package j;

public class c_2 {
    public c_2(int contentType, int flags, int usage, int capturePolicy, int spatialization) {
    }
}
