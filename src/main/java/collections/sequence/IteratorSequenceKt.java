/*
 * Wraps an iterator as a sequence that returns the same iterator each time. The wrapper is then
 * limited to a single iteration with ConstrainedOnceSequence, so a second iterator() call throws
 * IllegalStateException instead of handing out the partly used iterator again.
 */
package collections.sequence;

import java.util.Iterator;

import collections.CollectionHelpers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

public class IteratorSequenceKt extends CollectionHelpers {

    public static final <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "$this$asSequence");
        Sequence<T> sequence = new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        };
        Intrinsics.checkNotNullParameter(sequence, "$this$constrainOnce");
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : sequence;
    }
}
