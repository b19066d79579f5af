// Stand-in for AndroidX Media3 1.5.1's DefaultAnalyticsCollector.
package analytics;

/**
 * Events reach no listener here, and event stamps are null, unlike Media3.
 */
public class EventCollector {
    public EventCollector.PeriodTracker periodTracker;
    public EventStamp createEventStamp(app.dispatch.PeriodId a) { return null; }
    public void sendEvent(EventStamp a, int b, Object c) {}
    public static class PeriodTracker {
        public Object readingPeriod;
    }
}
