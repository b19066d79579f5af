// Stand-in for AndroidX Media3 1.5.1's ConnectedControllersManager.
package actions;

public interface CallbackOwner {
}
