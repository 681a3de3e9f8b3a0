package rx.operators;

import com.bumptech.glide.g_2;

import functions.ObjectHelper;
import observers.DeferredScalarDisposable;
import plugins.ErrorHandler;
import reactive.AbstractObservable;
import reactive.Observer;

import java.util.concurrent.Callable;

/**
 * Emits the single value returned by the callable, then completes; a null result is turned into an
 * error.
 */
public final class Observable<T> extends AbstractObservable<T> {

    public final Callable<? extends T> callable;

    public Observable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        DeferredScalarDisposable<T> d = new DeferredScalarDisposable<>(observer);
        // The downstream may dispose inside onSubscribe; the check below then skips calling the
        // callable.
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
            g_2.A(ex);
            // A failure after disposal can no longer reach the observer, so it goes to the global
            // handler.
            if (d.get() != 4) {
                observer.onError(ex);
            } else {
                ErrorHandler.onError(ex);
            }
            return;
        }
        int state = d.get();
        // deliver only while none of the terminal or consumed state bits is set
        if ((state & 0x36) == 0) {
            Observer downstream = d.downstream;
            // In state 8 the value is parked in d.value and onNext(null) only signals that it is
            // ready to poll.
            if (state == 8) {
                d.value = value;
                d.lazySet(16);
                downstream.onNext(null);
            } else {
                d.lazySet(2);
                downstream.onNext(value);
            }
            // onNext may dispose; completion is sent only if it did not.
            if (d.get() != 4) {
                downstream.onComplete();
            }
        }
    }
}
