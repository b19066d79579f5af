// Stand-in for AndroidX Media3 1.5.1's MediaControllerCompat.ExtraCallback stub.
package compat;

public class ExtraCallbackStub {
    public ExtraCallbackStub(session.ControllerCallback a) {}
}
