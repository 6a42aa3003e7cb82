package app.core;

import kotlinx.coroutines.flow.SharingCommand;

/**
 * Emits a single START at once and ignores the subscriber state passed in.
 */
public final class EagerSharingStrategy implements SharingPolicy {
    @Override
    public SourceFlow command(ObservableState stateFlow) {
        return FlowFactory.flowOf(SharingCommand.START);
    }

    @Override
    public String toString() {
        return "SharingStarted.Eagerly";
    }
}
