// Stand-in for AndroidX Media3 1.5.1's renderer event data.
package codec;

public class CodecEvent {
}
