/*
 * Abstract base holding a count, a size, a Content and an EglSurfaceWrapper parent.
 */
package app.core;

public abstract class AbstractHolder {
    public int count;
    public Content content;
    public EglSurfaceWrapper parent;
    public int size;
}
