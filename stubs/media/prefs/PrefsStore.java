// Stand-in for AndroidX Media3 1.5.1's AudioSink.Listener.
package prefs;

public class PrefsStore extends core.Holder {
}
