// Stand-in for AndroidX Media3 1.5.1's BasePlayer.
package O;

public abstract class d_2 extends base.PlayerBase {
    public abstract j.H_2 M0();

    public abstract void e0(int index, j.H_2 item);

    public abstract void e();
}
