/*
 * Re-emits an upstream Observable's signals on a Scheduler worker. ObserveOnObserver receives
 * signals on the upstream's thread and keeps items in a queue: its own single-producer queue, or
 * the upstream's when fusion is granted. It then calls schedule(), which posts it to the worker
 * only when its integer work counter leaves zero. run() drains on the worker through runSync or,
 * if the downstream fused with it, runAsync only signals and the downstream polls the queue. done,
 * error and cancelled carry termination between threads.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.observers.BasicIntQueueDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

public final class ObserveOnObservable<T> extends SourceOperator<T, T> {
    public final Scheduler  scheduler;
    public final boolean    delayError;
    public final int bufferSize;

    public ObserveOnObservable(ObservableSource<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // The trampoline scheduler runs on the current thread, so the observer is subscribed
        // directly with no queue or worker.
        if (scheduler instanceof TrampolineScheduler) {
            source.subscribe(observer);
        } else {
            // Each subscription gets its own worker, which runs its drain tasks one after another
            // and is disposed when the subscription ends.
            Scheduler.Worker w = scheduler.createWorker();
            source.subscribe(new ObserveOnObserver<>(observer, w, delayError, bufferSize));
        }
    }

    public static final class ObserveOnObserver<T> extends BasicIntQueueDisposable<T>
            implements Observer<T>, Runnable {

        public final Observer<? super T> downstream;

        public final Scheduler.Worker worker;

        public final boolean delayError;

        public final int bufferSize;

        /**
         * This is either the upstream's fused queue or the SpscLinkedArrayQueue created in
         * onSubscribe; it is filled on the upstream thread and polled on the worker.
         */
        public SimpleQueue<T> queue;

        public Disposable upstream;

        /**
         * Written before the volatile done, so a drain that sees done also sees the error.
         */
        public Throwable error;

        public volatile boolean done;

        public volatile boolean cancelled;

        /**
         * Holds SYNC or ASYNC when upstream fusion was granted, otherwise 0, which means items
         * arrive through onNext.
         */
        public int sourceMode;

        /**
         * Set when the downstream fused with this observer, so it polls this queue itself and
         * run() uses runAsync.
         */
        public boolean outputFused;

        public ObserveOnObserver(Observer<? super T> actual, Scheduler.Worker worker, boolean delayError, int bufferSize) {
            this.downstream = actual;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // A second onSubscribe is a protocol error; the new disposable is disposed and the
            // first one is kept.
            if (upstream != null) {
                d.dispose();
                RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
                return;
            }
            upstream = d;

            if (d instanceof QueueDisposable) {
                QueueDisposable qd = (QueueDisposable) d;

                // BOUNDARY tells the upstream that polling happens on another thread, so it can
                // refuse fusion if its poll-side work must stay on its own thread.
                int m = qd.requestFusion(QueueDisposable.ANY | QueueDisposable.BOUNDARY);
                // the source is fused synchronously and already complete
                if (m == QueueDisposable.SYNC) {
                    // In SYNC mode the queue already holds every item and the upstream never calls
                    // onNext, so done is set up front and a drain is scheduled at once. The
                    // downstream gets onSubscribe before that.
                    sourceMode = m;
                    queue = qd;
                    done = true;

                    downstream.onSubscribe(this);

                    schedule();
                    return;
                }
                // the source pushes into the fused queue asynchronously
                if (m == QueueDisposable.ASYNC) {
                    // In ASYNC mode the upstream fills the shared queue itself, and each onNext
                    // only signals that work is available.
                    sourceMode = m;
                    queue = qd;

                    downstream.onSubscribe(this);
                    return;
                }
            }

            // With no fusion, an unbounded linked array queue is used, with bufferSize as its
            // chunk size.
            queue = new SpscLinkedArrayQueue<>(bufferSize);

            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            // Items that arrive after a terminal signal are dropped.
            if (done) {
                return;
            }

            if (sourceMode != QueueDisposable.ASYNC) {
                queue.offer(t);
            }
            schedule();
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal cannot reach the downstream, so it goes to the global error
            // handler.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            error = t;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        @Override
        public void dispose() {
            // Disposing stops the upstream and the worker.
            if (!cancelled) {
                cancelled = true;
                upstream.dispose();
                worker.dispose();

                if (!outputFused) {
                    // Disposal clears the queue only if it claims the work counter, that is, no
                    // drain is running; otherwise the running drain sees cancelled and clears it
                    // in checkTerminated. A fused downstream owns the queue, so it is left alone.
                    // The counter is left above zero, so later schedule() calls post nothing.
                    if (getAndIncrement() == 0) {
                        queue.clear();
                    }
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        public void schedule() {
            // Only the caller that moves the counter from 0 posts a task; the others just add to
            // it. Example: with a drain running at 1, two onNext calls raise it to 3. The drain's
            // addAndGet(-1) leaves 2, so it loops, and addAndGet(-2) then reaches 0 and it exits.
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }

        @Override
        public int requestFusion(int mode) {
            // Only async output fusion is offered, because items reach this observer over time; a
            // request for SYNC alone gets NONE.
            if ((mode & ASYNC) != 0) {
                outputFused = true;
                return ASYNC;
            }
            return NONE;
        }

        @Override
        public void run() {
            // The two drain modes are exclusive: runAsync when the downstream polls this queue
            // itself, runSync when this observer pushes through onNext.
            if (outputFused) {
                runAsync();
            } else {
                runSync();
            }
        }

        void runSync() {
            int missed = 1;

            final Observer<? super T> a = downstream;
            final SimpleQueue<T> q = queue;

            for (;;) {

                // This first check handles cancellation, and termination when the queue is already
                // empty, before any poll.
                if (checkTerminated(done, q.isEmpty(), a)) {
                    return;
                }

                for (;;) {
                    // done is read before polling, so if it was already true, a null poll proves
                    // every item was taken and termination is safe.
                    boolean d = done;
                    T v;

                    try {
                        // A fused upstream's poll can throw. The error then cancels the upstream,
                        // drops queued items and goes to the downstream.
                        v = q.poll();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        cancelled = true;
                        upstream.dispose();
                        q.clear();
                        a.onError(ex);
                        worker.dispose();
                        return;
                    }

                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    // An empty queue without termination ends this pass; the missed-work check
                    // below decides whether to drain again.
                    if (empty) {
                        break;
                    }

                    a.onNext(v);
                }

                // The counter is lowered by the work seen so far, and a non-zero result means new
                // signals arrived during the pass.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        void runAsync() {
            int missed = 1;

            for (;;) {
                if (cancelled) {
                    return;
                }
                boolean d = done;
                Throwable ex = error;

                // Without delayError an error is reported straight away, before the downstream is
                // told to poll any remaining items.
                if (!delayError && d && ex != null) {
                    cancelled = true;
                    downstream.onError(error);
                    worker.dispose();
                    return;
                }

                // In fused mode onNext(null) only tells the downstream to pull items through
                // poll(); no value is passed.
                downstream.onNext(null);

                if (d) {
                    cancelled = true;
                    ex = error;
                    if (ex != null) {
                        downstream.onError(ex);
                    } else {
                        downstream.onComplete();
                    }
                    worker.dispose();
                    return;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * Returns true when the drain must stop. With delayError, termination waits until the
         * queue is empty and then reports the error or completion. Without it, an error is
         * reported at once and queued items are cleared, while completion still waits for an empty
         * queue. Cancellation always stops the drain and clears the queue.
         */
        public boolean checkTerminated(boolean d, boolean empty, Observer<? super T> a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                Throwable ex = error;
                if (delayError) {
                    if (empty) {
                        cancelled = true;
                        if (ex != null) {
                            a.onError(ex);
                        } else {
                            a.onComplete();
                        }
                        worker.dispose();
                        return true;
                    }
                } else {
                    if (ex != null) {
                        cancelled = true;
                        queue.clear();
                        a.onError(ex);
                        worker.dispose();
                        return true;
                    } else
                    if (empty) {
                        cancelled = true;
                        a.onComplete();
                        worker.dispose();
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * These QueueDisposable methods let a fused downstream poll, check and clear the same
         * queue the drain would use.
         */
        @Override
        public T poll() throws Exception {
            return queue.poll();
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public void clear() {
            queue.clear();
        }
    }
}
