// Stand-in for AndroidX Media3 1.5.1's Metadata.Entry.
package j;

public interface L_2 {
}
