// Stand-in for AndroidX Media3 1.5.1's AnalyticsListener.EventTime.
package analytics;

public class EventStamp {
}
