// Stand-in for AndroidX Media3 1.5.1's a MediaSessionLegacyStub FutureCallback.
package A;

public class N_2 {
    public Object j;
}
