/*
 * Immutable pairing of an int index with a CountDownLatch, both fixed by the constructor.
 */
package app.core;

import java.util.concurrent.CountDownLatch;

public final class IndexedLatch {
	public final int index;
	public final CountDownLatch latch;

	public IndexedLatch(int index, CountDownLatch latch) {
		this.index = index;
		this.latch = latch;
	}
}
