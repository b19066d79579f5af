// Stand-in for AndroidX Media3 1.5.1's MediaSessionCompat.
package compat;

public class SessionCompat {
    public Object impl;
    public Object listeners;
}
