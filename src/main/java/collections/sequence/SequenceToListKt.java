/*
 * Eagerly drains every element of the sequence into an ArrayList, in iteration order. It then
 * passes the list to CollectionsKt.optimizeReadOnlyList and returns that result.
 */
package collections.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.CollectionsKt;

import kotlin.sequences.Sequence;

public final class SequenceToListKt extends IteratorSequenceKt {
    public static final <T> List<T> toList(Sequence<? extends T> sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return CollectionsKt.optimizeReadOnlyList(arrayList);
    }

}
