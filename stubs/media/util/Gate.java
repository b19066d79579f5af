// Stand-in for AndroidX Media3 1.5.1's ConditionVariable.
package util;

public class Gate {
    public void open() {}
}
