/*
 * Holds one DiagnosticState reference, fixed at construction in a public final field.
 */
package app.core;

public final class ResourceWrapper {
    public final DiagnosticState resource;

    public ResourceWrapper(DiagnosticState diagnosticState) {
        this.resource = diagnosticState;
    }
}
