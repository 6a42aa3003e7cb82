/*
 * Reuses one TransformArgs for every obtain call, so its fields hold only the latest call's
 * values. The base dispatch ignores the args and returns the source given to the constructor, or
 * null for the no-argument constructor.
 */
package app.core;

public class ValueBuilder {
    public final TransformArgs args = new TransformArgs();
    public final Object source;

    public ValueBuilder() {
        this.source = null;
    }

    public ValueBuilder(ValueSource source) {
        this.source = source;
    }

    /**
     * Fills the shared args with the given values and passes them to {@link #dispatch}.
     */
    public final Object obtain(float x, float y, Object first, Object second, float scale, float rotation, float alpha) {
        TransformArgs transformArgs = this.args;
        transformArgs.x = x;
        transformArgs.y = y;
        transformArgs.first = first;
        transformArgs.second = second;
        transformArgs.scale = scale;
        transformArgs.rotation = rotation;
        transformArgs.alpha = alpha;
        return dispatch(transformArgs);
    }


    /**
     * Subclasses override this to build a result from the args; the base only returns source.
     */
    public Object dispatch(TransformArgs builder) {
        return source;
    }
}
