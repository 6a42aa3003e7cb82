package app.core;

/**
 * Stateless singleton whose toString is the label "Active".
 */
public final class ActiveState implements CoroutineState {
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public String toString() {
        return "Active";
    }
}
