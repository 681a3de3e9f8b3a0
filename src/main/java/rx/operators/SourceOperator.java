/*
 * Base class for operators that wrap one upstream ObservableSource and keep it in source for
 * subclasses' subscribeActual.
 */
package rx.operators;

import io.reactivex.ObservableSource;

public abstract class SourceOperator<T, U> extends io.reactivex.Observable<U> {

    public final ObservableSource<T> source;

    public SourceOperator(ObservableSource<T> source) {
        this.source = source;
    }

}
