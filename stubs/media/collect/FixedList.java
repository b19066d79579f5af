// Stand-in for AndroidX Media3 1.5.1's ImmutableList<CommandButton>.
package collect;

public class FixedList {
}
