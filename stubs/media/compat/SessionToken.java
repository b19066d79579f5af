// Stand-in for AndroidX Media3 1.5.1's MediaSessionCompat.Token.
package compat;

public class SessionToken {
}
