package app.shared;

import org.reactivestreams.Subscription;
import io.reactivex.internal.fuseable.QueueFuseable;

/**
 * Combines QueueFuseable and Subscription and adds no members of its own.
 */
public interface Observable2<T> extends QueueFuseable<T>, Subscription {

}
