// Stand-in for AndroidX Media3 1.5.1's in-process IMediaController.
package session;

public class LocalControllerBinder extends ControllerBinder {
}
