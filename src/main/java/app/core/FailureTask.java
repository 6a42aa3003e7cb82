package app.core;

/** An outcome of the Honor lookup for its getter: kinds 0 and 1 carry an error message, kind 2 the OAID. */
public final class FailureTask implements Runnable {
    public final int kind;
    public final String value;
    public final HonorOaidConnection connection;

    public FailureTask(int kind, String value, HonorOaidConnection connection) {
        this.kind = kind;
        this.value = value;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (kind == 2) {
            connection.getter.onOAIDGetComplete(value);
        } else {
            connection.getter.onOAIDGetError(new OaidLookupException(value, 0));
        }
    }
}
