/*
 * Callback that takes a raw ListIterator to visit and returns nothing.
 */
package app.core;

import java.util.ListIterator;

public interface ListIteratorVisitor {
    void visit(ListIterator iterator);
}
