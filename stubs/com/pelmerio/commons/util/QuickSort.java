// Stand-in for com.pelmerio.commons (no registry serves it): an in-place quicksort that reaches
// the data only through the subclass's getCount, compare and exchange.
package com.pelmerio.commons.util;

public abstract class QuickSort {

	public abstract int getCount();

	/**
	 * @return a negative number, zero or a positive number as the item at idx1 is smaller than,
	 *         equal to or greater than the item at idx2
	 */
	public abstract int compare(int idx1, int idx2);

	public abstract void exchange(int idx1, int idx2);

	public void sort() {
		sort(0, getCount()-1);
	}

	private void sort(int lo, int hi) {
		while(lo<hi) {
			// The middle item is the pivot, moved to hi while the range is partitioned
			int mid = (lo+hi)>>>1;
			if(mid!=hi) {
				exchange(mid, hi);
			}
			int p = lo;
			for(int i=lo; i<hi; i++) {
				if(compare(i, hi)<0) {
					if(i!=p) {
						exchange(i, p);
					}
					p++;
				}
			}
			if(p!=hi) {
				exchange(p, hi);
			}
			// Recurse into the smaller part and loop on the larger one
			if(p-lo < hi-p) {
				sort(lo, p-1);
				lo = p+1;
			} else {
				sort(p+1, hi);
				hi = p-1;
			}
		}
	}
}
