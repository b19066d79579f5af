// Stand-in for AndroidX Media3 1.5.1's UnmodifiableListIterator (Guava).
package v0;

import java.util.Iterator;

/**
 * Only goes forward; Guava's list iterator also goes backward.
 */
public class G_2 implements Iterator<Object> {
    private final Iterator<?> iterator;

    G_2(Iterator<?> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
