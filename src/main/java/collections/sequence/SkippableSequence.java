package collections.sequence;

import kotlin.sequences.Sequence;

/**
 * A sequence that can skip its first n elements without wrapping itself again.
 */
public interface SkippableSequence<T> extends Sequence<T> {
    /**
     * Returns a sequence without this one's first n elements.
     */
    Sequence<T> drop(int n);
}
