// Stand-in for AndroidX Media3 1.5.1's SessionCommand.
package r0;

public class t1 {
    public int a;
    public String b;
    public t1(String a, android.os.Bundle b) {}
}
