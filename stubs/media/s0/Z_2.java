// Stand-in for AndroidX Media3 1.5.1's MediaSessionManager.RemoteUserInfo.
package s0;

public class Z_2 {
    public final Impl a = new Impl();

    public Z_2(String packageName) {
        a.a = packageName;
    }

    public static class Impl {
        public String a;
    }
}
