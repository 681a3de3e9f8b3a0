/*
 * Runs small helper classes under Robolectric and pins their observable behaviour: a main-thread
 * dispatcher, lazy sequence wrappers, an open-addressing set, precondition helpers and a few value
 * types and listeners. Each test builds its objects fresh. Only the dispatcher test depends on the
 * looper, and it drains the paused main looper by hand to see posted work run.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.dispatch.HandlerDispatcher;
import app.event.ShareAction;
import app.layout.Bounds;
import app.metrics.Metrics;
import app.parcel.ParcelObjects;
import app.util.ObjectSet;
import app.util.Preconditions;
import app.visibility.SystemUiVisibilityListener;
import app.wrapper.ConnectionWrapper;
import collections.sequence.DropSequence;
import collections.sequence.IteratorSequenceKt;
import collections.sequence.SequenceIterable;
import collections.sequence.SequenceToListKt;
import collections.sequence.TransformingSequence;
import kotlin.sequences.Sequence;

/** The library copies nothing in the app calls: they run as written. */
@RunWith(RobolectricTestRunner.class)
public class DeadCopiesTest {

    /**
     * Every iterator() call returns a fresh list iterator, so unlike asSequence the result can be
     * walked many times.
     */
    private static Sequence<Integer> seq(Integer... values) {
        List<Integer> list = Arrays.asList(values);
        return list::iterator;
    }

    @Test
    public void handlerDispatcher() {
        Handler main = new Handler(Looper.getMainLooper());
        HandlerDispatcher dispatcher = new HandlerDispatcher(main, "main", false);
        // The plain dispatcher always asks to post, while the immediate variant does not when
        // called on the main looper's thread, which is the thread the test runs on.
        assertTrue(dispatcher.isDispatchNeeded(null));
        assertFalse(dispatcher.getImmediate().isDispatchNeeded(null));
        assertEquals("main", dispatcher.toString());
        assertEquals("main.immediate", dispatcher.getImmediate().toString());
        // Equality ignores the name: a dispatcher on the same handler with a null name still
        // compares equal.
        assertEquals(dispatcher, new HandlerDispatcher(main, null, false));
        boolean[] ran = new boolean[1];
        dispatcher.dispatch(null, () -> ran[0] = true);
        // dispatch only posts the block, so it has not run yet.
        assertFalse(ran[0]);
        // Robolectric's paused main looper runs queued work only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void asSequenceIteratesOnce() {
        Sequence<Integer> s = IteratorSequenceKt.asSequence(Arrays.asList(1, 2).iterator());
        assertEquals(Arrays.asList(1, 2), SequenceToListKt.toList(s));
        try {
            // A second iterator() call on a sequence built from one iterator must throw, because
            // the iterator cannot be rewound.
            s.iterator();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("This sequence can be consumed only once.", e.getMessage());
        }
    }

    @Test
    public void dropSequenceSkipsTheFirstElements() {
        DropSequence<Integer> sequence = new DropSequence<>(seq(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(3, 4, 5), SequenceToListKt.toList(sequence));
        // drop on a DropSequence adds to its count, 2 + 1 = 3, which leaves [4, 5].
        assertEquals(Arrays.asList(4, 5), SequenceToListKt.toList(sequence.drop(1)));
        try {
            new DropSequence<>(seq(1), -1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("count must be non-negative, but was -1.", e.getMessage());
        }
    }

    @Test
    public void transformingSequenceIsLazyAndIterable() {
        int[] calls = new int[1];
        TransformingSequence<Integer, String> mapped = new TransformingSequence<>(seq(1, 2), v -> {
            calls[0]++;
            return "#" + v;
        });
        Iterator<String> it = mapped.iterator();
        assertTrue(it.hasNext());
        // hasNext alone must not call the transform; the transform runs only when next fetches an
        // element.
        assertEquals(0, calls[0]);
        assertEquals("#1", it.next());
        assertEquals(1, calls[0]);
        List<Object> seen = new ArrayList<>();
        // SequenceIterable makes the sequence usable in a for-each loop. The walk starts over from
        // the first element because seq gives a fresh iterator.
        for (Object o : new SequenceIterable(mapped)) {
            seen.add(o);
        }
        assertEquals(Arrays.asList("#1", "#2"), seen);
    }

    @Test
    public void toListSizes() {
        // An empty sequence yields the shared empty-list instance itself, not just an equal list.
        assertSame(Collections.emptyList(), SequenceToListKt.toList(seq()));
        assertEquals(Collections.singletonList(7), SequenceToListKt.toList(seq(7)));
        assertEquals(Arrays.asList(3, 1, 2), SequenceToListKt.toList(seq(3, 1, 2)));
    }

    @Test
    public void objectSetAddsRemovesAndGrows() {
        ObjectSet<Object> set = new ObjectSet<>();
        // A new set starts with 16 slots, mask 15 and a resize threshold of 12, which is three
        // quarters of the table.
        assertEquals(16, set.table.length);
        assertEquals(15, set.mask);
        assertEquals(12, set.threshold);
        assertTrue(set.add("a"));
        // Membership uses equals, so an equal string that is a different object is rejected.
        assertFalse(set.add(new String("a")));
        for (int i = 1; i < 12; i++) {
            assertTrue(set.add("e" + i));
        }
        // After 12 elements the mask is 31 and the threshold 24, which shows the table has doubled
        // to 32 slots.
        assertEquals(31, set.mask);
        assertEquals(24, set.threshold);
        HashSet<Object> kept = new HashSet<>();
        for (Object o : set.table) {
            if (o != null) {
                kept.add(o);
            }
        }
        // All 12 elements survive the rehash into the larger table.
        assertEquals(12, kept.size());
        assertTrue(kept.contains("a") && kept.contains("e11"));

        int slot = Arrays.asList(set.table).indexOf("a");
        // shiftKeys deletes the element at the slot and moves later probe entries back. The size
        // drops by one, and every remaining element can still be found, so each re-add returns
        // false.
        assertTrue(set.shiftKeys(slot, set.table, set.mask));
        assertEquals(11, set.size);
        assertFalse(Arrays.asList(set.table).contains("a"));
        for (int i = 1; i < 12; i++) {
            assertFalse(set.add("e" + i));
        }
    }

    @Test
    public void preconditions() {
        RuntimeException re = new IllegalStateException();
        assertSame(re, Preconditions.wrapException(re));
        IOException io = new IOException();
        // A checked exception is wrapped, with the original as the cause; a runtime exception
        // comes back as itself.
        assertSame(io, Preconditions.wrapException(io).getCause());
        try {
            // An Error is rethrown unchanged rather than wrapped.
            Preconditions.wrapException(new AssertionError("e"));
            fail();
        } catch (AssertionError e) {
            assertEquals("e", e.getMessage());
        }
        try {
            Preconditions.checkNotNull(null, "x");
            fail();
        } catch (NullPointerException e) {
            // The given name is prefixed to a fixed explanation in the message.
            assertEquals("x Null values are generally not allowed in 3.x operators and sources.", e.getMessage());
        }
        assertEquals("No further exceptions", new Preconditions.NoMoreElementsException().getMessage());
    }

    @Test
    public void smallCopies() {
        Bounds bounds = new Bounds();
        bounds.width = 3;
        bounds.top = 4;
        assertTrue(bounds instanceof Metrics);
        assertEquals(3, bounds.width);
        assertEquals(4, bounds.top);
        assertEquals("click", ShareAction.CLICK.toString());
        assertEquals("invitationAccept", ShareAction.INVITATION_ACCEPTED.toString());
        assertNotNull(new ConnectionWrapper(null, null).connection);

        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        // Reading a null strong binder yields a null wrapper instead of an exception.
        assertNull(ParcelObjects.readObjectWrapper(parcel));

        View view = new View(RuntimeEnvironment.getApplication());
        SystemUiVisibilityListener listener = new SystemUiVisibilityListener(view);
        listener.onSystemUiVisibilityChange(0);
        // When the reported visibility is 0, the listener writes this fixed flag value back to the
        // view.
        assertEquals(4870, view.getSystemUiVisibility());
        // Resetting to 0 lets the next check see whether the listener writes again.
        view.setSystemUiVisibility(0);
        listener.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // When the navigation-hidden bit is already reported, the listener leaves the view's flags
        // alone.
        assertEquals(0, view.getSystemUiVisibility());
    }
}
