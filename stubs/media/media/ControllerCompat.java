// Stand-in for AndroidX Media3 1.5.1's MediaControllerCompat.
package media;

public class ControllerCompat {
    public Object callbacks;
    public Object impl;
    public ControllerCompat(android.content.Context a, compat.SessionToken b) {}
}
