/*
 * Wraps a ConcurrentLinkedQueue so that add and remove reach the delegate, while poll and isEmpty
 * report nothing. Methods not overridden here, such as offer, peek and size, still use the
 * wrapper's own inherited storage rather than the delegate.
 */
package app.shared;

import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 一个队列委托类
 * 添加和删除交给被委托的队列处理，poll 总是返回 null，isEmpty 总是返回 true
 */
public class DelegatingQueue<T> extends ConcurrentLinkedQueue<T> {

    /**
     * Receives every add and remove; it is held as given, not copied.
     */
    public final ConcurrentLinkedQueue<T> delegate;

    public DelegatingQueue(ConcurrentLinkedQueue<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean add(T t) {
        return delegate.add(t);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        return delegate.remove(o);
    }

    @Nullable
    @Override
    public T poll() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
