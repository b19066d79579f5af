// Stand-in for AndroidX Media3 1.5.1's DefaultExtractorsFactory.
package I;

public class m_2 {
}
