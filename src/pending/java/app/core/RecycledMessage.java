/*
 * Reusable message objects kept in a static pool shared by all threads.
 */
package app.core;

import java.util.ArrayList;

public final class RecycledMessage {
    public Object obj;
    public RecycledMessage next;
    public MessageTarget target;

    /**
     * Takes the last pooled instance under the POOL lock when one exists, and allocates a new one
     * otherwise. Either way obj and target are set and next is null.
     */
    public static RecycledMessage obtain(Object obj,MessageTarget messageTarget){
        // 优先从池中复用实例
        synchronized (POOL) {
            final int size = POOL.size();
            if (size > 0) {
                // Removing from the end of the list avoids shifting elements.
                final RecycledMessage message = POOL.remove(size - 1);
                message.obj = obj;
                message.target = messageTarget;
                // Clears any chain link left from the earlier use.
                message.next = null;
                return message;
            }
        }
        final RecycledMessage message = new RecycledMessage();
        message.obj = obj;
        message.target = messageTarget;
        return message;
    }
    /**
     * The pool is guarded by locking on the list itself, as obtain does.
     */
    public static final ArrayList<RecycledMessage> POOL = new ArrayList<>();
}
