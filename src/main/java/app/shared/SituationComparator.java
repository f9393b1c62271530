package app.shared;

import com.pl.getaway.situation.SituationScore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Compares the packages of two lists for strictness. A positive value means the first list is
 * the stricter one: for a white list it lets fewer apps through, for a black list it blocks more.
 * A negative value means it is looser, 0 that both hold the same packages, and Integer.MIN_VALUE
 * that each holds packages the other lacks, so neither is stricter.
 */
public class SituationComparator {

    public static SituationScore compare(ComparableWhiteList self, ComparableWhiteList other, boolean whiteList) {
        Set<String> mine = toSet(self.convertToList());
        Set<String> theirs = toSet(other.convertToList());
        Set<String> onlyMine = new HashSet<>(mine);
        onlyMine.removeAll(theirs);
        Set<String> onlyTheirs = new HashSet<>(theirs);
        onlyTheirs.removeAll(mine);

        SituationScore score = new SituationScore();
        String name = self.getTypeName();
        if (onlyMine.isEmpty() && onlyTheirs.isEmpty()) {
            score.value = 0;
        } else if (!onlyMine.isEmpty() && !onlyTheirs.isEmpty()) {
            score.value = Integer.MIN_VALUE;
            score.messages.add(name);
        } else {
            // Only one side has extra packages. A white list with extras is looser, a black list
            // with extras is stricter.
            boolean mineHasMore = !onlyMine.isEmpty();
            int count = mineHasMore ? onlyMine.size() : onlyTheirs.size();
            boolean stricter = whiteList != mineHasMore;
            score.value = stricter ? count : -count;
            if (stricter) {
                score.negativeMessages.add(name);
            } else {
                score.positiveMessages.add(name);
            }
        }
        score.priorityValue = 0;
        score.strength = score.value;
        return score;
    }

    private static Set<String> toSet(List<String> packages) {
        return packages == null ? new HashSet<String>() : new HashSet<>(packages);
    }
}
