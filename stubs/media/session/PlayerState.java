// Stand-in for AndroidX Media3 1.5.1's PlayerInfo.
package session;

public class PlayerState {
}
