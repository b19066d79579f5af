// Stand-in for AndroidX Media3 1.5.1's ConnectedControllerRecord.
package session;

public class ResultHandler {
}
