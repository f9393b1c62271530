/*
 * Keeps a first-in, first-out queue of loaded ads of type T and hands them to registered native ad
 * cards that are visible but not yet filled. fillCards pulls ads through takeNext, which moves
 * each from pendingAds to usedAds, and passes each ad with its card to the detacher callback.
 * adjustCount and requeue keep pendingDelta in step with the pending list. Once a GetAwayActivity
 * pool counts as finished, the ad loader is told through onAdAttached.
 */
package app.shared;

import android.app.Activity;

import com.pl.getaway.ads.AbsNativeAdCard;
import com.pl.getaway.ads.BaseAdWrap;
import com.pl.getaway.ads.RealNativeAdCard;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdCardPool<T> {

    public final List<T> pendingAds = new ArrayList<>();
    public final List<T> usedAds = new ArrayList<>();
    public final List<RealNativeAdCard> cards = new ArrayList<>();
    public final Activity activity;
    public final BaseAdWrap adLoader;
    /**
     * Offset added to the pending list size when deciding whether the pool is finished;
     * adjustCount changes it by any amount and requeue lowers it by one per queued ad.
     */
    public int pendingDelta = 0;
    /**
     * Card count stored by adjustCount; 0 means nothing was stored since a card was last added, so
     * a finished fillCards notifies the loader.
     */
    public long lastCardCount = 0;

    public NativeAdCardPool(Activity activity, BaseAdWrap adLoader) {
        this.activity = activity;
        this.adLoader = adLoader;
    }

    public synchronized void addCard(RealNativeAdCard card) {
        if (!cards.contains(card)) {
            cards.add(card);
            card.adProvider = this;
            // A newly added card resets the stored count, so the next finished fillCards notifies
            // the loader again.
            lastCardCount = 0;
        }
    }

    public synchronized void adjustCount(int delta, boolean updateCount) {
        pendingDelta += delta;
        if (updateCount) {
            lastCardCount = cards.size();
        }
    }

    public synchronized void fillCards(
            AbsNativeAdCard triggerCard,
            BiConsumer<Object, AbsNativeAdCard> detacher
    ) {
        if (pendingAds.size() > 0 && cards.size() > 0) {
            if (triggerCard != null) {
                // takeNext cannot return null on this path, because the pending list was checked
                // non-empty under the same lock.
                if (triggerCard.visible && !triggerCard.added) {
                    T ad = takeNext();
                    detacher.call(ad, triggerCard);
                }
            } else {
                for (AbsNativeAdCard card : cards) {
                    if (card.visible && !card.added) {
                        T ad = takeNext();
                        // Ads ran out before every open card was served, so the remaining cards
                        // wait and the finished check below is skipped.
                        if (ad == null) return;
                        detacher.call(ad, card);
                    }
                }
            }
        }

        if (isFinished(false)) {
            if (lastCardCount == 0 || lastCardCount != cards.size()) {
                adLoader.onAdAttached(activity, null, 1);
            }
        }
    }

    public void clearAll() {
        if (!CollectionUtil.isEmpty(pendingAds)) {
            for (T t : pendingAds) {
                release(t);
            }
            pendingAds.clear();
        }
        if (!CollectionUtil.isEmpty(usedAds)) {
            for (T t : usedAds) {
                release(t);
            }
            usedAds.clear();
        }
        cards.clear();
    }

    public synchronized int pendingSize() {
        return CollectionUtil.size(pendingAds);
    }

    /**
     * Only a GetAwayActivity host is checked, and any other host gets defaultVal back; for
     * example, 2 pending ads with pendingDelta -2 sum to zero and count as finished.
     */
    public synchronized boolean isFinished(boolean defaultVal) {
        if (activity instanceof GetAwayActivity) {
            return (CollectionUtil.size(pendingAds) + pendingDelta) == 0;
        }
        return defaultVal;
    }

    public synchronized T takeNext() {
        if (pendingAds.size() > 0) {
            T ad = pendingAds.remove(0);
            usedAds.add(ad);
            return ad;
        }

        return null;
    }

    public synchronized void requeue(List ads) {
        // Queueing 3 ads lowers pendingDelta by 3, so the finished sum of pending size plus delta
        // stays the same.
        pendingDelta -= ads.size();
        pendingAds.addAll(ads);
    }

    public abstract void release(T t);
}
