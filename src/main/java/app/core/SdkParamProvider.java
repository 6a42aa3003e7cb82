package app.core;

/** The type of the request-parameter builder (SdkParamBuilder). */
public interface SdkParamProvider {
}
