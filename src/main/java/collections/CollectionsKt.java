package collections;

import java.util.Collections;
import java.util.List;

/**
 * Optimizes a read-only list: no elements give the shared empty list, one element a singleton.
 */
public final class CollectionsKt {
    /**
     * A list of two or more is returned as is, not copied. A null list throws on size().
     */
    public static <T> List<T> optimizeReadOnlyList(List<T> list) {
        int size = list.size();
        if (size == 0) {
            return Collections.emptyList();
        }
        if (size == 1) {
            return Collections.singletonList(list.get(0));
        }
        return list;
    }
}
