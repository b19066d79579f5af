// Stand-in for AndroidX Media3 1.5.1's renderer event dispatcher.
package app.dispatch;

public class EventSink {
    public void deliver(codec.CodecEvent a) {}
}
