/*
 * Compares with the primary comparator and, only on a tie, with a field chosen by mode. Mode 0
 * uses a PendingRecord sortKey inside an IndexedValue, mode 1 a JlInterstitialFullAd sortKey, and
 * mode 2 a RankedItem rank. Any other mode uses RankedItem time in reverse. Elements must be of
 * the type their mode expects, or the casts throw ClassCastException.
 */
package app.core;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    public final Comparator comparator;
    public final int mode;

    public ChainedComparator(Comparator comparator, int i) {
        this.mode = i;
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object indexedValue, Object indexedValue1) {
        switch (mode) {
        case 0:
            int compare = comparator.compare(indexedValue, indexedValue1);
            if (compare != 0) {
                return compare;
            }
            return CompatUtils.compareNullable((Long) ((PendingRecord) ((IndexedValue) indexedValue).value).sortKey, (Long) ((PendingRecord) ((IndexedValue) indexedValue1).value).sortKey);
        case 1:
            int compare1 = comparator.compare(indexedValue, indexedValue1);
            if (compare1 != 0) {
                return compare1;
            }
            return CompatUtils.compareNullable((Long) ((JlInterstitialFullAd) indexedValue).sortKey, (Long) ((JlInterstitialFullAd) indexedValue1).sortKey);
        case 2:
            int compare2 = comparator.compare(indexedValue, indexedValue1);
            if (compare2 != 0) {
                return compare2;
            }
            return CompatUtils.compareNullable((Integer) ((RankedItem) indexedValue).rank, (Integer) ((RankedItem) indexedValue1).rank);
        default:
            int compare3 = comparator.compare(indexedValue, indexedValue1);
            if (compare3 != 0) {
                return compare3;
            }
            // Descending by time
            return CompatUtils.compareNullable((Long) ((RankedItem) indexedValue1).time, (Long) ((RankedItem) indexedValue).time);
        }
    }
}
