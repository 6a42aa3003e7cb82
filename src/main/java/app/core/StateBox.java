/*
 * Mutable holder for cancelled and done flags, a result object and a list of items.
 */
package app.core;

import java.util.ArrayList;

public final class StateBox {
    public boolean isCancelled;
    public boolean isDone;
    public Object result;
    public final ArrayList items = new ArrayList();
}
