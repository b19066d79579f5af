// Stand-in for AndroidX Media3 1.5.1's onAudioDisabled analytics event.
package playback;

public class IndexedEvent {
    public IndexedEvent(int a) {}
}
