// Stand-in for AndroidX Media3 1.5.1's AudioRendererEventListener.EventDispatcher task.
package audio;

public class DispatchTask implements Runnable {
    public DispatchTask(media.EventDispatcher a, codec.AudioEventData b, int c) {}
    public void run() {}
}
