// Stand-in for AndroidX Media3 1.5.1's ConnectedControllersManager.
package A;

public class a0_2 extends mobi.peltetra.app.ClientHolder {
    public void d(r0.q0 a) {}
    public boolean k(r0.q0 a, int b) { return false; }
    public void b(r0.q0 a, int b, r0.e_2 c) {}
}
