/*
 * Moves the act of subscribing to the upstream onto a Scheduler, while the upstream's signals pass
 * through unchanged on whatever thread it emits on. SubscribeOnObserver holds two disposables. The
 * scheduled task's handle sits in the observer itself, and the upstream's disposable sits in task.
 * dispose() cancels both, so disposal works before and after the task runs.
 */
package rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public final class SubscribeOnObservable<T> extends SourceOperator<T, T> {
    public final Scheduler scheduler;

    public SubscribeOnObservable(ObservableSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        // The downstream gets its disposable on the calling thread before anything is scheduled,
        // so it can cancel before the upstream is subscribed.
        observer.onSubscribe(parent);
        // setOnce stores the scheduled task's handle; if the downstream already disposed, the
        // handle is disposed at once, cancelling the task.
        DisposableHelper.setOnce(parent, scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    public final class SubscribeTask implements Runnable {
        public final SubscribeOnObserver<T> parent;

        public SubscribeTask(SubscribeOnObserver<T> parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            source.subscribe(parent);
        }

    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public final AtomicReference<Disposable> task;

        public SubscribeOnObserver(Observer<? super T> actual) {
            this.downstream = actual;
            this.task = new AtomicReference<>();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(task);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Only the scheduled-task slot is checked, and dispose() always sets it to disposed.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream's disposable is stored only once, and it is disposed immediately if
            // dispose() already ran.
            DisposableHelper.setOnce(task, d);
        }

    }
}
