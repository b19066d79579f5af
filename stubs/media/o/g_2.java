// Stand-in for AndroidX Media3 1.5.1's DataSource.Factory.
package o;

public interface g_2 {
}
