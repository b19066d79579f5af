// Stand-in for AndroidX Media3 1.5.1's SessionCommands.
package r0;

public class u1 {
    public static u1 b;
    public u1.Commands a;
    public static class Commands {
        public java.util.Iterator g_4() { return null; }
        public boolean contains(Object a) { return false; }
    }
}
