/*
 * Exposes one shared DefaultConstructorStub, created with a null argument, as the static Companion
 * field.
 */
package app.core;

public abstract class ConstantsHolder {

    public static final DefaultConstructorStub Companion = new DefaultConstructorStub(null);
}
