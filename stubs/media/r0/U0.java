// Stand-in for AndroidX Media3 1.5.1's MediaSessionImpl FutureCallback.
package r0;

public class U0 {
}
