// Stand-in for AndroidX Media3 1.5.1's onVideoDisabled analytics event.
package app.dispatch;

public class CountersEvent {
    public CountersEvent(analytics.EventStamp a, player.Counters b) {}
}
