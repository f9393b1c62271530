/*
 * Stateless singleton consumer that requests Long.MAX_VALUE items, the reactive-streams signal for
 * unbounded demand, from each subscription it receives.
 */
package app.shared;

import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;

public enum UnboundedRequest implements Consumer<Subscription> {
	INSTANCE;

	@Override
	public void accept(Subscription s) throws Exception {
		s.request(Long.MAX_VALUE);
	}
}
