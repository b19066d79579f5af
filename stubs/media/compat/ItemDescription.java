// Stand-in for AndroidX Media3 1.5.1's MediaDescriptionCompat.
package compat;

public class ItemDescription {
}
