// Stand-in for AndroidX Media3 1.5.1's RegularImmutableList (Guava).
package v0;

import java.util.Collections;

public class c0_2 extends I_2 {
    public static final c0_2 l = new c0_2();

    c0_2() {
        super(Collections.emptyList());
    }
}
