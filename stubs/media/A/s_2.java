// Stand-in for AndroidX Media3 1.5.1's DefaultMediaSourceFactory.DelegateFactoryLoader.
package A;

import java.util.HashMap;

public class s_2 {
    public o.g_2 e;
    public final Object c = new HashMap(), d = new HashMap();
}
