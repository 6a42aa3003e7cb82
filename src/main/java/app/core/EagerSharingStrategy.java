/*
 * A SharingStarted policy that ignores the subscription-count flow and emits one START command, so
 * sharing begins at once and is never told to stop.
 */
package app.core;

import kotlinx.coroutines.flow.SharingCommand;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

public final class EagerSharingStrategy implements SharingStarted {
    @Override
    public Flow command(StateFlow stateFlow) {
        return FlowKt.flowOf(SharingCommand.START);
    }

    @Override
    public String toString() {
        return "SharingStarted.Eagerly";
    }
}
