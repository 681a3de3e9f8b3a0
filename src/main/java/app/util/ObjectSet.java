/*
 * Open-addressing hash set of non-null objects that uses linear probing in a power-of-two table.
 * add scrambles each hashCode with hash and probes from the resulting slot until it finds an equal
 * element, returning false, or an empty slot. The table doubles once size reaches three quarters
 * of capacity. shiftKeys removes the entry at a given slot and pulls later entries of the probe
 * run back, so runs keep no gaps.
 */
package app.util;

public final class ObjectSet<T> {
    public int mask;

    public int size;

    public int threshold;

    public T[] table;

    public ObjectSet() {
        // 32 minus numberOfLeadingZeros(15) is 4, so the starting capacity is 16, with mask 15 and
        // threshold 12.
        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
        this.mask = capacity - 1;
        this.threshold = (int)((float)capacity * 0.75f);
        this.table = (T[]) new Object[capacity];
    }

    public boolean add(T element) {
        boolean added;
        int newSize;
        Object[] table = this.table;
        int mask = this.mask;
        // Calling hashCode makes a null element throw NullPointerException, which matters because
        // null is also the empty-slot marker.
        int index = ObjectSet.hash(element.hashCode()) & mask;
        Object current = table[index];
        if (current != null) {
            if (current.equals(element)) {
                return false;
            }
            // linear probing until a free slot or an equal element is found
            while (true) {
                index = index + 1 & mask;
                current = table[index];
                if (current == null) break;
                if (current.equals(element)) return false;
            }
        }
        table[index] = element;
        this.size = newSize = 1 + this.size;
        // Example: at capacity 16, the 12th distinct add reaches threshold 12 and grows the table
        // to 32, with mask 31 and threshold 24.
        if (newSize >= this.threshold) {
            table = this.table;
            int oldIndex = table.length;
            int newCapacity = oldIndex << 1;
            int newMask = newCapacity - 1;
            Object[] newTable = new Object[newCapacity];
            // The old table is walked from the end, skipping empty slots, exactly size times, so
            // the loop stops after the last live entry.
            for (int i = newSize; i-- > 0;) {
                do {
                } while (table[--oldIndex] == null);
                index = ObjectSet.hash(table[oldIndex].hashCode()) & newMask;
                // Entries are already distinct, so only an empty slot is sought, with no equality
                // test.
                if (newTable[index] != null) {
                    do {
                        index = index + 1 & newMask;
                    } while (newTable[index] != null);
                }
                newTable[index] = table[oldIndex];
            }
            this.mask = newMask;
            this.threshold = (int)((float)newCapacity * 0.75f);
            this.table = (T[]) newTable;
            added = true;
        } else {
            added = true;
        }
        return added;
    }

    /**
     * The caller passes the slot of the entry to delete along with the current table and mask;
     * size drops by one and the method returns true.
     */
    public boolean shiftKeys(int slot, T[] table, int mask) {
        --this.size;
        while (true) {
            int next = slot + 1;
            while (true) {
                next &= mask;
                T current = table[next];
                if (current == null) {
                    table[slot] = null;
                    return true;
                }
                int home = ObjectSet.hash(current.hashCode()) & mask;
                // move the entry back when its home slot is not cyclically within (slot, next]
                if (slot <= next ? slot >= home || home > next : slot >= home && home > next) {
                    table[slot] = current;
                    slot = next;
                    break;
                }
                next++;
            }
        }
    }

    public static int hash(int h) {
        // Multiplies by a fixed odd constant, then XORs the top 16 bits into the low 16, so masks
        // that keep only low bits still depend on the high bits.
        h *= -1640531527;
        return h ^ h >>> 16;
    }
}
