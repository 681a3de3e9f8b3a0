/*
 * A lazy sequence that leaves out the first count elements of another sequence. Chained drops are
 * merged into one wrapper around the original sequence, and the iterator skips the leading
 * elements on its first hasNext or next.
 */
package collections.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class DropSequence<T> implements Sequence<T>, SkippableSequence<T> {
    public final int count;
    public final Sequence<T> sequence;

    @Override
    public Sequence<T> drop(int n) {
        // Example: a drop of 3 followed by drop(2) becomes one DropSequence over the original with
        // a count of 5.
        int total = this.count + n;
        // If the sum overflows, for example Integer.MAX_VALUE plus 1, it turns negative, so the
        // drop is nested around this sequence instead of merged.
        return total < 0 ? new DropSequence<T>(this, n) : new DropSequence<T>(this.sequence, total);
    }

    @Override
    public Iterator<T> iterator() {
        return new DropIterator(this);
    }

    public DropSequence(Sequence<? extends T> sequence, int n) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = (Sequence<T>) sequence;
        count = n;
        // A negative count is rejected here, after assignment, so the object is never returned
        // with a negative count.
        if (this.count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + n + ".");
        }
    }

    public final class DropIterator implements Iterator<T>, KMappedMarker {
        /**
         * The number skipped so far persists across calls, so the skipping runs only once per
         * iterator.
         */
        int skipped;
        private final Iterator<T> iterator;
        private final int count;

        @Override
        public boolean hasNext() {
            return this.skip(this.count).hasNext();
        }

        @Override
        public T next() {
            return this.skip(this.count).next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        public DropIterator(DropSequence<T> dropSequence) {
            this.iterator = dropSequence.sequence.iterator();
            this.count = dropSequence.count;
        }

        // advances past the leading elements that are left out
        public final Iterator<T> skip(int n) {
            int done;
            // Skipping stops early when the source runs out, so a source shorter than the count
            // yields an empty iteration.
            while ((done = this.skipped) < n && this.iterator.hasNext()) {
                this.iterator.next();
                this.skipped = done + 1;
            }
            return this.iterator;
        }
    }

}
