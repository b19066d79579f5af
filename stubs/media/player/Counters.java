// Stand-in for AndroidX Media3 1.5.1's DecoderCounters.
package player;

public class Counters {
}
