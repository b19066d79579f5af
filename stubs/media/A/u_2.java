// Stand-in for AndroidX Media3 1.5.1's DefaultMediaSourceFactory.
package A;

public class u_2 {
    public final s_2 a = new s_2();
    public o.g_2 b;

    public u_2(G.a_2 dataSourceFactory, I.m_2 extractorsFactory) {
    }
}
