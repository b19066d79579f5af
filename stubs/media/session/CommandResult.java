// Stand-in for AndroidX Media3 1.5.1's SessionResult.
package session;

public class CommandResult {
    public int resultCode;
    public android.os.Bundle extras;
    public CommandResult(int a) {}
}
