/*
 * Tests ObservableFromCallable, ObserveOnObservable and SubscribeOnObservable under Robolectric.
 * The first three tests run one callable through subscribeOn(io) and then observeOn(main). They
 * check which thread runs it, that exactly one value is delivered, that a throw or a null arrives
 * as an error, and that disposing before the main looper runs drops the value. The last two tests
 * drive each operator directly with real and test schedulers. Main-thread deliveries only happen
 * when the test pumps the shadow main looper, so callbacks record into atomics and lists that the
 * asserts read afterwards.
 */
package rx.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The background-work chain the screens use, and the two operators used directly. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    /**
     * Polls for up to 10 seconds. Each pass runs whatever is queued on the shadow main looper,
     * where observeOn(mainThread) posts its deliveries, then sleeps 10 ms so the io thread can
     * make progress. It returns silently on timeout, so callers must assert done themselves.
     */
    private static void idleUntil(AtomicBoolean done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void chainRunsOffMainAndDeliversOnMainOnce() throws Exception {
        AtomicReference<Thread> callThread = new AtomicReference<>();
        List<Object> values = new ArrayList<>();
        AtomicBoolean onMain = new AtomicBoolean();
        AtomicBoolean done = new AtomicBoolean();
        new ObservableFromCallable<>(() -> {
            callThread.set(Thread.currentThread());
            return "saved.png";
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    values.add(v);
                    onMain.set(Looper.myLooper() == Looper.getMainLooper());
                }, Throwable::printStackTrace, () -> done.set(true));
        idleUntil(done);
        assertTrue(done.get());
        assertEquals(1, values.size());
        assertEquals("saved.png", values.get(0));
        assertTrue(onMain.get());
        assertNotNull(callThread.get());
        // The callable must have run on an io worker, not on the main looper's thread.
        assertFalse(callThread.get() == Looper.getMainLooper().getThread());
    }

    @Test
    public void thrownExceptionAndNullReachOnError() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        // A null from the callable must surface as a NullPointerException with exactly this
        // message through onError. The onNext lambda also sets done, so the wait ends whichever
        // callback fires.
        new ObservableFromCallable<String>(() -> null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> done.set(true), e -> { error.set(e); done.set(true); });
        idleUntil(done);
        assertTrue(error.get() instanceof NullPointerException);
        assertEquals("Callable returned a null value.", error.get().getMessage());

        // The asserts follow test() with no wait, so the IOException must already have reached
        // onError by the time test() returns.
        new ObservableFromCallable<String>(() -> { throw new java.io.IOException("disk full"); })
                .test().assertNoValues().assertError(java.io.IOException.class);
    }

    @Test
    public void disposeBeforeDeliveryStopsIt() throws Exception {
        CountDownLatch called = new CountDownLatch(1);
        AtomicBoolean delivered = new AtomicBoolean();
        Disposable d = new ObservableFromCallable<>(() -> {
            called.countDown();
            return "x";
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> delivered.set(true), e -> delivered.set(true));
        // Wait until the callable has run on the io thread, then 50 ms more so its value can be
        // queued for the main looper; the looper is deliberately not idled before dispose, so that
        // delivery is still pending.
        assertTrue(called.await(5, TimeUnit.SECONDS));
        Thread.sleep(50);
        // Disposing first means the pending task, run by the idle below, must deliver nothing,
        // neither a value nor an error.
        d.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.isDisposed());
        assertFalse(delivered.get());
    }

    @Test
    public void observeOnEmitsInOrderOnSchedulerWorker() {
        List<String> threads = new ArrayList<>();
        TestObserver<Integer> to = new TestObserver<>();
        // delayError is false and the buffer holds 16; hide() keeps just(1, 2, 3) from being
        // recognised and fused as a known source.
        new ObserveOnObservable<>(io.reactivex.Observable.just(1, 2, 3).hide(), Schedulers.single(), false, 16)
                .doOnNext(v -> threads.add(Thread.currentThread().getName()))
                .subscribe(to);
        to.awaitTerminalEvent(5, TimeUnit.SECONDS);
        to.assertResult(1, 2, 3);
        assertEquals(3, threads.size());
        // Each value is emitted on the Schedulers.single() worker, whose thread names start with
        // RxSingleScheduler.
        assertTrue(threads.get(0).startsWith("RxSingleScheduler"));

        AtomicReference<Disposable> first = new AtomicReference<>();
        // With the trampoline scheduler, the assert below requires that the observer is not
        // wrapped, so onSubscribe must receive something other than an ObserveOnObserver.
        new ObserveOnObservable<>(io.reactivex.Observable.just(4), TrampolineScheduler.instance(), false, 16)
                .subscribe(new io.reactivex.Observer<Integer>() {
                    public void onSubscribe(Disposable d) { first.set(d); }
                    public void onNext(Integer v) { }
                    public void onError(Throwable e) { }
                    public void onComplete() { }
                });
        assertFalse(first.get() instanceof ObserveOnObservable.ObserveOnObserver);
    }

    @Test
    public void subscribeOnSubscribesOnSchedulerAndDisposeCancelsBoth() {
        TestScheduler scheduler = new TestScheduler();
        AtomicBoolean subscribed = new AtomicBoolean();
        AtomicBoolean upstreamDisposed = new AtomicBoolean();
        io.reactivex.Observable<Integer> source = io.reactivex.Observable.<Integer>never()
                .doOnSubscribe(d -> subscribed.set(true))
                .doOnDispose(() -> upstreamDisposed.set(true));

        // Disposing before the TestScheduler runs its queued task means the never() source must
        // never be subscribed.
        TestObserver<Integer> early = new SubscribeOnObservable<>(source, scheduler).test();
        early.dispose();
        scheduler.triggerActions();
        assertFalse(subscribed.get());

        // Subscription is deferred to the scheduler: nothing reaches the source until
        // triggerActions runs the queued task.
        TestObserver<Integer> late = new SubscribeOnObservable<>(source, scheduler).test();
        assertFalse(subscribed.get());
        scheduler.triggerActions();
        assertTrue(subscribed.get());
        // Disposing downstream must reach the upstream too, which fires doOnDispose on the never()
        // source.
        late.dispose();
        assertTrue(upstreamDisposed.get());

        // With the real io scheduler the values arrive on another thread, so awaitDone waits up to
        // 5 seconds before the result is checked.
        new SubscribeOnObservable<>(io.reactivex.Observable.just(1, 2), Schedulers.io()).test()
                .awaitDone(5, TimeUnit.SECONDS).assertResult(1, 2);
    }
}
