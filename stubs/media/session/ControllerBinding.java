// Stand-in for AndroidX Media3 1.5.1's MediaControllerImplLegacy.
package session;

public class ControllerBinding {
    public android.content.Context context;
    public media.ControllerCompat controllerCompat;
    public ControllerCallback callback;
    public ControllerBinding.Owner owner;
    public static class Owner {
        public android.os.Handler handler;
    }
}
