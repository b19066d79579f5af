// Stand-in for AndroidX Media3 1.5.1's MediaControllerHolder.
package session;

public class ControllerFuture extends futures.AbstractResultFuture {
}
