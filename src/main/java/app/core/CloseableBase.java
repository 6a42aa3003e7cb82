/*
 * Abstract Closeable that leaves close for concrete subclasses to define.
 */
package app.core;

import java.io.Closeable;

public abstract class CloseableBase implements Closeable {}
