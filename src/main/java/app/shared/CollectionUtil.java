/*
 * Collection helpers that accept null. The empty checks and sizes treat null as empty. The list
 * builders copy arrays into new modifiable ArrayLists. filter, map, find and forEach walk a
 * collection with a Predicate or Callback2. Many methods are aliases that forward to another one.
 */
package app.shared;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 集合工具：判空、计数、过滤、映射与查找，参数为 null 时按空集合处理。
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Null counts as size 0, so callers can size or loop without checking for null first.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    /**
     * The initial capacity a HashMap needs to hold all the elements without resizing.
     */
    public static int capacityOf(Collection<?> collection) {
        // Divides by HashMap's default load factor 0.75 and adds 1: for 3 elements, 3 / 0.75 is
        // 4.0, cast to 4, plus 1 gives 5; HashMap(5) uses a table of 8 with threshold 6, so the 3
        // fit.
        return (int) (size(collection) / 0.75f) + 1;
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Unlike Arrays.asList, the result is a modifiable ArrayList copy, so adding to it or
        // removing from it never touches the array.
        return toArrayList(items);
    }

    public static <T> List<T> toList(T[] items) {
        return toArrayList(items);
    }

    @SafeVarargs
    public static <T> ArrayList<T> listOf(T... items) {
        return toArrayList(items);
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        return toArrayList(items);
    }

    public static <T> ArrayList<T> arrayListOf(T[] items) {
        return toArrayList(items);
    }

    public static <T> ArrayList<T> asArrayList(T[] items) {
        return toArrayList(items);
    }

    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... items) {
        // A null array gives an empty list rather than throwing.
        if (items == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * A modifiable list holding the one item.
     */
    public static <T> List<T> singletonList(T item) {
        // Copied into an ArrayList because Collections.singletonList is immutable.
        return new ArrayList<>(Collections.singletonList(item));
    }

    public static <T> ArrayList<T> filter(Collection<T> collection, Predicate<T, Boolean> predicate) {
        ArrayList<T> result = new ArrayList<>();
        if (collection == null) {
            return result;
        }
        for (T item : collection) {
            // Boolean.TRUE.equals makes a null predicate result count as false, so that item is
            // left out.
            if (Boolean.TRUE.equals(predicate.call(item))) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> ArrayList<T> filter(T[] array, Predicate<T, Boolean> predicate) {
        // A null array passes into the collection version and gives an empty list.
        return filter(array == null ? null : Arrays.asList(array), predicate);
    }

    public static <T, R> ArrayList<R> map(Collection<T> collection, Predicate<T, R> mapper) {
        // Sized to the input, 0 for null, since each item yields exactly one result, null results
        // included.
        ArrayList<R> result = new ArrayList<>(size(collection));
        if (collection == null) {
            return result;
        }
        for (T item : collection) {
            result.add(mapper.call(item));
        }
        return result;
    }

    public static <T, R> ArrayList<R> mapList(Collection<T> collection, Predicate<T, R> mapper) {
        return map(collection, mapper);
    }

    /**
     * The first element the predicate accepts, or null.
     */
    public static <T> T find(Collection<T> collection, Predicate<T, Boolean> predicate) {
        if (collection == null) {
            return null;
        }
        for (T item : collection) {
            // Returns the first match in iteration order; null means either no match or a matching
            // null element.
            if (Boolean.TRUE.equals(predicate.call(item))) {
                return item;
            }
        }
        return null;
    }

    public static <T> T findFirst(Collection<T> collection, Predicate<T, Boolean> predicate) {
        return find(collection, predicate);
    }

    public static <T> void forEach(Collection<T> collection, Callback2<T> callback) {
        if (collection == null) {
            return;
        }
        for (T item : collection) {
            callback.call(item);
        }
    }

    public static <T> void addAll(Collection<T> target, Collection<? extends T> source) {
        // If either argument is null nothing happens, instead of a throw.
        if (target == null || source == null) {
            return;
        }
        target.addAll(source);
    }

    public static <T> void addAllIfNotNull(Collection<T> target, Collection<? extends T> source) {
        addAll(target, source);
    }
}
