/*
 * Comparator with two modes chosen by variant. Mode 0 orders JSONObjects by their name strings
 * through the Collator held in delegate. Any other value orders by delegate's a() result, larger
 * first.
 */
package mobi.peltetra.app;

import java.text.Collator;
import java.util.Comparator;

import org.json.JSONObject;

public final class IndexedComparator implements Comparator {
    public final int variant;

    public final Object delegate;

    public IndexedComparator(int variant, Object delegate) {
        this.variant = variant;
        this.delegate = delegate;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (variant) {
            case 0:
                return ((Collator) this.delegate).compare(((JSONObject) left).optString("name"), ((JSONObject) right).optString("name"));
            default:
                return ((x.u_2) this.delegate).a(right) - ((x.u_2) this.delegate).a(left);
        }
    }
}
