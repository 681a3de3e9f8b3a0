/*
 * Runs a Callable on the subscribing thread at subscription time and emits its single result
 * through DeferredScalarDisposable. If the subscriber disposes during onSubscribe, the callable is
 * never run. A null result becomes a NullPointerException, and any error is delivered as onError.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

import java.util.concurrent.Callable;

public final class ObservableFromCallable<T> extends io.reactivex.Observable<T> {

    public final Callable<? extends T> callable;

    public ObservableFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        DeferredScalarDisposable<T> d = new DeferredScalarDisposable<>(observer);
        observer.onSubscribe(d);
        // state 4: already disposed
        if (d.get() == 4) {
            return;
        }
        T value;
        try {
            value = callable.call();
            ObjectHelper.requireNonNull(value, "Callable returned a null value.");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // An error raised after disposal goes to the global RxJava error handler, because the
            // observer must not receive it any more.
            if (d.get() != 4) {
                observer.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
            return;
        }
        d.complete(value);
    }
}
