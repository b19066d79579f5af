// Stand-in for AndroidX Media3 1.5.1's Player.Commands.
package j;

public class U_2 {
    public static Object b;
}
