// Stand-in for AndroidX Media3 1.5.1's MediaSessionCompat.QueueItem.
package compat;

public class QueueEntry {
    public QueueEntry(Object a, ItemDescription b, long c) {}
}
