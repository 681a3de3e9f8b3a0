/*
 * Lazily maps each element of a source sequence through the transformer. Each iterator() call
 * opens a new source iterator, and the transformer runs on every next() call with no caching.
 * hasNext() never invokes it.
 */
package collections.sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Function1<T, R> transformer;
    public final Sequence<T> sequence;

    @Override
    public Iterator<R> iterator() {
        return new TransformingIterator();
    }

    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    public final class TransformingIterator implements Iterator<R>, KMappedMarker {
        public final Iterator<T> iterator;

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public R next() {
            Function1 function = TransformingSequence.this.transformer;
            Object next = iterator.next();
            return (R) function.invoke(next);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
        { this.iterator = TransformingSequence.this.sequence.iterator(); }
    }
}
