// Stand-in for AndroidX Media3 1.5.1's ImmutableList (Guava).
package v0;

import java.util.List;

public class I_2 {
    final List<?> list;

    /**
     * Keeps the given list uncopied, unlike Guava's ImmutableList.
     */
    public I_2(List<?> list) {
        this.list = list;
    }

    public Object get(int index) {
        return list.get(index);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public G_2 listIterator(int index) {
        return new G_2(list.listIterator(index));
    }

    public static I_2 k(Object list) {
        return (I_2) list;
    }
}
