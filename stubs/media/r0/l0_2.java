// Stand-in for AndroidX Media3 1.5.1's MediaNotificationManager.MediaControllerListener.
package r0;

public class l0_2 extends session.ControllerListener {
    public l0_2(M0 service, s0_2 session) {
    }
}
