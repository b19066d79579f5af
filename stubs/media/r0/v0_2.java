// Stand-in for AndroidX Media3 1.5.1's MediaSessionImpl media-button handler.
package r0;

public class v0_2 {
    public Object c;
    public Object b;
}
