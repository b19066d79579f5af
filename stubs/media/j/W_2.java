// Stand-in for AndroidX Media3 1.5.1's Player.Listener.
package j;

public interface W_2 {
    default void O(V_2 events) {
    }

    default void J(K_2 metadata) {
    }

    default void R(int reason, H_2 item) {
    }

    default void c(p0_2 tracks) {
    }

    default void e(Q_2 error) {
    }

    default void h(int state) {
    }

    default void o(M_2 metadata) {
    }
}
