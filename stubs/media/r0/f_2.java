// Stand-in for AndroidX Media3 1.5.1's ConnectedControllersManager.ConnectedControllerRecord.
package r0;

public class f_2 extends session.ResultHandler {
}
