// Stand-in for AndroidX Media3 1.5.1's DefaultAudioSink (its static release executor).
package audio;

public class AudioOutput {
    public static Object releaseLock;
    public static int pendingReleases;
    public static java.util.concurrent.ExecutorService releaseExecutor;
}
