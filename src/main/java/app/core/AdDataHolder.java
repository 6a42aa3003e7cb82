package app.core;

/**
 * An ad's data source: SourceCallable fetches from it on every call.
 */
public abstract class AdDataHolder {
    public abstract Object getData();
}
