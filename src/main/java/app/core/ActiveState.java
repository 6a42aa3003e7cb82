/*
 * Stateless singleton marker for a state that is not yet completed; its one INSTANCE prints as
 * "Active".
 */
package app.core;

import kotlinx.coroutines.NotCompleted;

public final class ActiveState implements NotCompleted {
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public String toString() {
        return "Active";
    }
}
