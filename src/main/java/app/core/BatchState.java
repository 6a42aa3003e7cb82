/*
 * Tracks one batch at a time under this object's monitor: enqueue collects items under a single
 * key and returns a token, and only a caller holding the current token can move that batch
 * forward. State 1 lets the next enqueue open a batch, states 2 and 3 mean a batch is open, and
 * state 4 refuses all further enqueues. markFlushing moves a batch from 2 to 3, and finish or
 * completeIfCurrent with the current token hands the collected items back as an unmodifiable
 * snapshot and resets to 1 on failure or 4 on success. A stale token gets an empty list and false.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class BatchState {
    /**
     * Starts at 1; the code uses the values 1 to 4 and changes them only inside the synchronized
     * methods.
     */
    public int state = 1;
    /**
     * Items of the open batch; emptied each time a batch completes.
     */
    public final ArrayList pendingItems = new ArrayList();
    public Object pendingKey;
    /**
     * Holds 0 while no batch is open, so a token must match this value exactly to act on the
     * batch.
     */
    public long pendingToken;
    /**
     * Last token issued; each new batch takes the next value.
     */
    public long sequence;

    /**
     * Result codes: 3 with token 0 when closed, 4 with the open token when the key differs, 2 when
     * joining the open batch, 1 when starting one. Keys are compared with Objects.equals, so two
     * null keys match. A null item is not stored but still joins or opens a batch.
     */
    public final synchronized EnqueueResult enqueue(Object item, Object key) {
        if (this.state == 4) {
            return new EnqueueResult(3, 0L);
        } else {
            if (this.state == 2 || this.state == 3) {
                if (!Objects.equals(this.pendingKey, key)) {
                    return new EnqueueResult(4, this.pendingToken);
                }
                if (item != null) {
                    this.pendingItems.add(item);
                }
                return new EnqueueResult(2, this.pendingToken);
            } else {
                if (item != null) {
                    this.pendingItems.add(item);
                }

                // From sequence 0 the first token is 1, then 2, and so on; at Long.MAX_VALUE it
                // wraps to 1 instead of overflowing to a negative value.
                long token = this.sequence == Long.MAX_VALUE ? 1L : this.sequence + 1L;
                this.sequence = token;
                this.pendingToken = token;
                this.pendingKey = key;
                this.state = 2;
                return new EnqueueResult(1, token);
            }
        }
    }

    /**
     * Succeeds only from state 2; once in state 3, completeIfCurrent no longer matches and only
     * finish can close the batch.
     */
    public final synchronized boolean markFlushing(long token) {
        if (this.state == 2 && this.pendingToken == token) {
            this.state = 3;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches state 2 only, unlike finish, which also accepts state 3.
     */
    public final synchronized FlushResult completeIfCurrent(long token, boolean success) {
        if (this.state == 2 && this.pendingToken == token) {
            this.state = success ? 4 : 1;
            this.pendingToken = 0L;
            this.pendingKey = null;
            // Copies before clearing so the returned list keeps the items after pendingItems is
            // emptied for the next batch.
            ArrayList items = new ArrayList(this.pendingItems);
            this.pendingItems.clear();
            return new FlushResult(Collections.unmodifiableList(items), true);
        } else {
            return new FlushResult(Collections.emptyList(), false);
        }
    }

    /**
     * Same reset and item handoff as completeIfCurrent, but also valid after markFlushing.
     */
    public final synchronized FlushResult finish(long token, boolean success) {
        if ((this.state == 2 || this.state == 3) && this.pendingToken == token) {
            this.state = success ? 4 : 1;
            this.pendingToken = 0L;
            this.pendingKey = null;
            ArrayList items = new ArrayList(this.pendingItems);
            this.pendingItems.clear();
            return new FlushResult(Collections.unmodifiableList(items), true);
        } else {
            return new FlushResult(Collections.emptyList(), false);
        }
    }

    /**
     * True only while a batch is open and the token is the one it was issued.
     */
    public final synchronized boolean isCurrent(long token) {
        return (this.state == 2 || this.state == 3) && this.pendingToken == token;
    }

    public final synchronized boolean isInFlight() {
        return this.state == 2 || this.state == 3;
    }

    public final synchronized boolean isClosed() {
        return this.state == 4;
    }
}
