// Stand-in for AndroidX Media3 1.5.1's SequencedFutureManager.
package session;

public class FutureSequencer {
    public int nextSequenceNumber() { return 0; }
}
