// Stand-in for AndroidX Media3 1.5.1's MediaSourceList.ForwardingEventListener.
package q;

public class d0_2 {
    public d0_2.Holder i;
    public static class Holder {
        public r.f_2 h;
    }
}
