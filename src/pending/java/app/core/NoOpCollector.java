package app.core;

public final class NoOpCollector implements Flow2 {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    private NoOpCollector() {
    }

    /**
     * Emits nothing: it returns Unit at once without calling the collector.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        return KotlinUnit.INSTANCE;
    }
}
