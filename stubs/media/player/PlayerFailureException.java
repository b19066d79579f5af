// Stand-in for AndroidX Media3 1.5.1's ExoPlaybackException.
package player;

public class PlayerFailureException extends Exception {
}
