// Stand-in for AndroidX Media3 1.5.1's MediaSessionLegacyStub queue builder.
package session;

public class QueueBuilder {
    public Object owner;
}
