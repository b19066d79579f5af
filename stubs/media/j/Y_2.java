// Stand-in for AndroidX Media3 1.5.1's Player.
package j;

public interface Y_2 {
    Object S();
}
