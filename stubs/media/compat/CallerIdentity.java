// Stand-in for AndroidX Media3 1.5.1's RemoteUserInfo.
package compat;

public class CallerIdentity extends s0.Z_2 {
    public CallerIdentity(int a, int b, String c) { super(c); }
}
