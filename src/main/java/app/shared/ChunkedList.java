/*
 * Stores values in a chain of fixed-size arrays, appending at the tail and scanning from the head,
 * so growth never copies earlier items. Both scans stop reading a chunk at its first null slot and
 * then move on to the next chunk.
 */
package app.shared;

import io.reactivex.Observer;
import io.reactivex.internal.util.NotificationLite;

/**
 * Holds objects in linked fixed-size chunks and iterates them with a boolean predicate.
 */
public class ChunkedList<T> {

    public final int capacityHint;

    public final Object[] head;

    /**
     * Last chunk in the chain; tailIndex is the next free slot in it, and it equals capacityHint
     * once that chunk is full.
     */
    public Object[] tail;

    public int tailIndex;

    public ChunkedList(int capacityHint) {
        this.capacityHint = capacityHint;
        Object[] n = new Object[capacityHint + 1];
        this.head = n;
        this.tail = n;
    }


    public void setFirst(T value) {
        head[0] = value;
    }

    public <U> boolean contains(Observer<? super U> o2) {
        Object[] a = head;
        int c = capacityHint;

        while (a != null) {
            for (int i = 0; i < c; i++) {
                Object o1 = a[i];
                if(o1 == null) break;
                // Each stored notification is replayed to the observer, and the scan ends with
                // true at the first one that accept reports as terminal.
                if(NotificationLite.accept(o1, o2)) {
                    return true;
                }
            }
            // the last item in the array points to the next chunk
            a = (Object[]) a[c];
        }

        return false;
    }

    public void add(T value) {
        final int c = capacityHint;
        int ti = tailIndex;
        // A full tail chunk gets a fresh successor linked through its extra slot; with
        // capacityHint 2, the third add starts the second chunk at index 0.
        if (ti == c) {
            Object[] next = new Object[c + 1];
            Object[] a = tail;
            a[c] = next;
            tail = next;
            tailIndex = ti = 0;
        }
        tail[ti] = value;
        tailIndex = ti + 1;
    }

    public interface ChunkPredicate<T> extends ValuePredicate<T> {
        @Override
        boolean test(T value);
    }

    public void forEachWhile(ChunkPredicate<? super T> consumer) {
        Object[] a = head;
        int c = capacityHint;

        while (a != null) {
            for (int i = 0; i < c; i++) {
                Object o = a[i];
                if(o == null) break;
                if(consumer.test((T)o)) {
                    return;
                }
            }
            a = (Object[]) a[c];
        }
    }
}
