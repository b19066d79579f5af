// Stand-in for AndroidX Media3 1.5.1's no-op ConnectedControllersManager.AsyncCommand.
package r0;

public class a1 implements e_2 {
    public z0.z run() { return null; }
}
