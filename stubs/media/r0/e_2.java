// Stand-in for AndroidX Media3 1.5.1's ConnectedControllersManager.AsyncCommand.
package r0;

public interface e_2 {
    z0.z run();
}
