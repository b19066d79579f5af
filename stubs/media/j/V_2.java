// Stand-in for AndroidX Media3 1.5.1's Player.Events.
package j;

public final class V_2 {
}
