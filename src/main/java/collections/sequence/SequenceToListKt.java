package collections.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public final class SequenceToListKt extends IteratorSequenceKt {
    /**
     * Reads the whole sequence eagerly, so an endless sequence never returns.
     */
    public static final <T> List<T> toList(Sequence<? extends T> that) {
        ArrayList arrayList = new ArrayList();
        Iterator itr = that.iterator();
        while (itr.hasNext()) {
            arrayList.add(itr.next());
        }
        return com.bumptech.glide.g_2.x(arrayList);
    }

}
