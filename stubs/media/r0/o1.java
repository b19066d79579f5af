// Stand-in for AndroidX Media3 1.5.1's PlayerWrapper.
package r0;

public class o1 extends session.PlayerWrapper {
    public void N(java.util.List a) {}
    public void G(int a, java.util.List b) {}
}
